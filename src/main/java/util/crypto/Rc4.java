/*
 * RC4 stream cipher. rc4Init runs the key schedule that permutes a 256-entry S-box, and rc4Process
 * generates the keystream and XORs it into the data in place. rc4Encrypt joins both with a
 * built-in key, so the same call encrypts and decrypts. The saved indices let later rc4Process
 * calls on one state continue a single keystream.
 */
package util.crypto;

/**
 * RC4加密算法实现
 */
public class Rc4 {
    
    /**
     * RC4状态类
     */
    public static class Rc4State {
        public int indexI;
        public int indexJ;
        public int[] sbox = new int[256];
    }
    
    /**
     * RC4加密
     */
    public static byte[] rc4Encrypt(byte[] data) {
        // A null result comes from either null data or a failed init.
        if (data == null) {
            return null;
        }
        String key = "";
        Rc4State state = rc4Init(key);
        if (state == null) {
            return null;
        }
        return rc4Process(data, state);
    }
    
    /**
     * RC4初始化
     */
    public static Rc4State rc4Init(String key) {
        if (key == null) {
            return null;
        }
        
        Rc4State state = new Rc4State();
        
        // 初始化状态向量S
        for (int i = 0; i < 256; i++) {
            state.sbox[i] = i;
        }
        
        state.indexI = 0;
        state.indexJ = 0;
        
        // 初始化密钥调度
        int keyIndex = 0;
        int j = 0;
        
        for (int i = 0; i < 256; i++) {
            try {
                int si = state.sbox[i];
                // Each key character is added into j, and keyIndex wraps modulo the key length so
                // the key repeats over all 256 steps.
                j = (j + key.charAt(keyIndex) + si) % 256;
                
                // 交换S[i]和S[j]
                int temp = state.sbox[i];
                state.sbox[i] = state.sbox[j];
                state.sbox[j] = temp;
                
                keyIndex++;
                keyIndex %= key.length();
            } catch (Exception e) {
                // Any exception in the schedule makes init return null, which rc4Encrypt passes on
                // as a null result.
                return null;
            }
        }
        
        return state;
    }
    
    /**
     * RC4数据处理（加密/解密相同）
     */
    public static byte[] rc4Process(byte[] data, Rc4State state) {
        if (data == null || state == null) {
            return null;
        }
        
        int i = state.indexI;
        int j = state.indexJ;
        
        // 处理数据
        for (int k = 0; k < data.length; k++) {
            i = (i + 1) % 256;
            // j advances by the swapped-in S-box value, the standard RC4 generation step.
            j = (j + state.sbox[i]) % 256;
            
            // 交换S[i]和S[j]
            int temp = state.sbox[i];
            state.sbox[i] = state.sbox[j];
            state.sbox[j] = temp;
            
            // 产生密钥流并与数据异或
            int si = state.sbox[i];
            int sj = state.sbox[j];
            int index = (si + sj) % 256;
            int keystream = state.sbox[index];
            
            // The caller's array is overwritten with the result and also returned.
            data[k] = (byte) (data[k] ^ keystream);
        }
        
        // 更新状态
        state.indexI = i;
        state.indexJ = j;
        
        return data;
    }
}
