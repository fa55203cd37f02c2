package br.gov.tordetra.sped.fiscalpva.dominio.entidades.transmissao.recibo;

import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoNaoTratada;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * One line of the receipt stream: record bytes, then a 10-char decimal CRC, then the original EOL.
 * Instances are read-only apart from the read cursor used by obterProximoByte.
 */
public class Linha
{
    /** Identificador de carriage return (TAG CR) do código ASCII. */
    private static final int CARRIAGE_RETURN = 13;
    
    /** Identificador de line feed (TAG LF) do código ASCII. */
    private static final int LINE_FEED = 10;
    
    /** Tamanho do campo CRC de verificação de integridade em bytes */
    public static final int TAMANHO_CRC = 10;

    /** Tradução seqüências de carriage return ou line feed para forma tradicional de linha Windows. */
    private static final byte[] EOL_WINDOWS = { CARRIAGE_RETURN, LINE_FEED };
    
    /** Tradução seqüência de carriage return ou line feed para forma tradicional de linha Unix. */
    private static final byte[] EOL_UNIX = { LINE_FEED };
    
    /** Tradução seqüência de carriage return ou line feed para forma tradicional de linha Mac. */
    private static final byte[] EOL_MAC = { CARRIAGE_RETURN };
    
    /** EOL original utilizado na linha preservado para uso do wrapper. */
    private byte[] _eol;
    
    /** CRC que acompanha a linha. */
    private long _crc;

    /** CRC em formato de array de bytes. */
    private byte[] _crcEmArray;
    
    /** Bytes que formam o registro isoladamente (sem o CRC). */
    private byte[] _registro;
    
    /** Índice do próximo byte a ser lido da linha. */
    private int _ixLinha;
    
    /** Tamanho da linha considerando o registro e o EOL. */
    private int _tamanhoLinha;
    
    /**
     * <p>Constrói uma linha lida de um data stream de interessa, removendo seu EOL e
     * preservando-o, obtendo o registro e seu crc.</p>
     * 
     * @param in Stream de onde ler a linha.
     * @param primeiroTerminador Terminador (EOL) inicial da linha, já lido do stream sendo aqui trabalhado.
     * @param buffer ByteList contendo a linha lida. 
     * @throws IOException 
     */
    private Linha(InputStream in, int primeiroTerminador, ByteList buffer) 
      throws IOException
    {
        // Descobre o eol da linha.
        extrairEOL(in, primeiroTerminador);

        // Obtem os dados do registro.
        extrairRegistro(buffer);
        
        // Obtem os dados do crc.
        extrairCrc(buffer);
        
        // The cursor length excludes the CRC because obterProximoByte walks only the record and
        // the EOL. Example: a 20-byte buffer with a Windows EOL gives 10 record bytes, so this is
        // 12 while obterTamanho is 22.
        _tamanhoLinha = _registro.length + _eol.length;
    }
    
    /**
     * Construtor privado. Uma instância desta classe será instanciada para representar uma 
     * Linha nula - ver padrão Null Object pattern.
     */
    private Linha(){};
    
    /**
     * Método para construção de um objeto desta classe. Especificamente neste caso 
     * um objeto InputStream é passado por parâmetro e lida são realizadas deste ponto 
     * em diante nele para extrair a linha. O stream pode ser posicionado em qualquer ponto.
     * 
     * Ao sair o objeto de stream estará posicionado no fim da Linhalida.
     * 
     * Caso não existam mais linhas no stream será retornada uma instância de LinhaNula não 
     * considerando a existência de conteúdo. Esta instância será a única existente do objeto.
     * 
     * @param in Objeto InputStream contendo a Linha a ser lida.
     * @return Objeto Linha isometricamente correspondente ao conteúdo da linha lida.
     * @throws IOException 
     * @throws ExcecaoRegistroCorrompido Chamado em caso de estrutura de dados incorreta.
     */
    public static Linha criar(InputStream in) throws IOException, ExcecaoRegistroCorrompido
    {
        // Marking is required because extrairEOL looks one byte past a CR and may need to push it
        // back.
        int byteLido;
        ByteList buffer;

        if (!in.markSupported())
        {
            throw new IllegalArgumentException("Stream informado não suporta a operação de marcação.");
        }
        
        buffer = new ByteList();

        // Lê até encontrar um dos tipos possíveis de EOL.
        byteLido = in.read();
        
        // The terminating CR or LF is consumed here and passed on as byteLido. Everything before
        // it goes into the buffer.
        while ((byteLido != CARRIAGE_RETURN) && 
               (byteLido != LINE_FEED) && 
               (byteLido != -1))
        {
            buffer.add((byte)byteLido);
            byteLido = in.read();
        }
        
        // Sem bytes lidos antes do EOL (ou do fim do stream), considera-se que não há mais linhas.
        if (buffer.size()== 0)
        {
            // A blank line also ends reading, not only end of stream. The same shared instance is
            // returned every time.
            return LinhaNula.singleton();
        }
        else if (buffer.size() < TAMANHO_CRC)
        {
            // A linha deve ao menos ter o CRC (outras estruturas haverão de verificar a existência do registro
            // requerido).
            throw new ExcecaoRegistroCorrompido("Dados inválidos.");
        }

        // The buffer is at least TAMANHO_CRC long here, so the record part has length 0 or more.
        return new Linha(in, byteLido, buffer);
    }
    
    /**
     * <p>Obtem uma array contendo os bytes que representam o CRC que acompanha
     * a linha.</p>
     *
     * @return Array de bytes correspondente ao CRC de verificação de integridade
     * utilizado para montar a linha.
     */
    public byte[] obterCrcEmArray()
    {
        // Copies are returned so callers cannot change the line's content.
        return _crcEmArray.clone();
    }
    
    /**
     * <p>Obtem uma array com os bytes do registro que acompanha a linha.
     * Não está incluso nesta array o CRC.</p>
     *
     * @return Array de bytes representando o registro contendo nesta linha.
     */
    public byte[] obterRegistro()
    {
        return _registro.clone();
    }

    /**
     * <p>Obtem o EOL original desta linha.</p>
     * <p>A variação do EOL não é validada, unicamente preservada.</p>
     * @return Array de bytes correspondente ao EOL utilizado.
     */
    public byte[] obterEol()
    {
        return _eol.clone();
    }
    
    /**
     * <p>Constrói uma array de bytes com todo conteúdo da linha (registro, CRC e
     * o EOL original).</p>
     *
     * @return Array de bytes correspondente ao conteúdo da linha.
     */
    public byte[] toArray()
    {
        int tamanho = obterTamanho();
        byte[] linha = new byte[tamanho];
        
        System.arraycopy(_registro, 0, linha, 0, _registro.length);
        System.arraycopy(_crcEmArray, 0, linha, _registro.length, _crcEmArray.length);
        System.arraycopy(_eol, 0, linha, _registro.length + _crcEmArray.length, _eol.length);
        
        return linha;
    }
    
    /**
     * <p>Obtem o tamanho da linha que é formada por registro + crc + eol.</p>
     *
     * @return Tamanho do linha em bytes.
     */
    public int obterTamanho()
    {
        return _registro.length + _crcEmArray.length + _eol.length;
    }

    /**
     * <p>Obtem o CRC da linha em sua forma numérica.</p>
     *
     * @return CRC de verificação de integridade da linha.
     */
    public long obterCrc()
    {
        return _crc;
    }
    
    /**
     * Obtém o próximo byte lido da linha, percorrendo o registro e em seguida o EOL
     * (o CRC não é percorrido).
     * @throws ExcecaoNaoTratada 
     */
    public int obterProximoByte() throws ExcecaoNaoTratada
    {
        if (_ixLinha < _registro.length)
        {
            // Bytes are sign-extended: values 0x80 to 0xFF come back as negative ints.
            return _registro[_ixLinha++];
        }
        else if (_ixLinha < _tamanhoLinha)
        {
            // EOL bytes follow the record in the cursor. Their index is the cursor minus the
            // record length.
            return _eol[_ixLinha++ - _registro.length];
        }
        
        // Reached once acabouLinha() is true.
        throw new ExcecaoNaoTratada("Tentou ler a linha pós seu fim.");
    }
    
    /**
     * <p>Obtem indicativo de fim de linha, i.e.: TAG EOL.</p>
     *
     * @return true se já atingido o fim da linha, false caso contrário.
     */
    public boolean acabouLinha()
    {
        return _ixLinha == _tamanhoLinha;
    }
    
    /**
     * <p>Obtem a quantidade de bytes remanescentes na linha, contando desde a posição
     * corrente até seu fim.</p>
     *
     * @return Número de bytes remanescentes até o fim da linha.
     */
    public int obterNumBytesRestantes()
    {
        return _tamanhoLinha - _ixLinha;
    }
    
    /**
     * <p>Extrai os bytes do CRC de dentro dos bytes da linha, empacotando-os isoladamente.</p>
     *
     * @param buffer ByteList originalmente compondo a linha, incluindo registro + CRC,
     * mas não o EOL já removido.
     */
    private void extrairCrc(ByteList buffer)
    {
        // O CRC está na extremidade desta linha já sem o EOL.
        _crcEmArray = new byte[TAMANHO_CRC];
        // The last TAMANHO_CRC bytes before the EOL are the CRC.
        System.arraycopy(
          buffer.toArray(), 
          buffer.size() - TAMANHO_CRC, 
          _crcEmArray, 
          0, 
          TAMANHO_CRC);

        // Converte em texto para só então converter no CRC numérico.
        String stCrc = new String(_crcEmArray);
        try
        {
            // Ten decimal digits are enough for the largest CRC32 value, 4294967295. On a parse
            // failure _crc keeps its default of 0.
            _crc = Long.parseLong(stCrc);
        }
        catch (NumberFormatException e)
        { 
            /**
             * Sem tratamento: o CRC permanece zerado e a validação do registro falhará.
             */
        }
    }
    
    /**
     * Obtém o registro em forma de uma array de bytes, bem como seu tamanho, a partir 
     * dos bytes da linha retirando o CRC.
     */
    private void extrairRegistro(ByteList buffer)
    {
        // The record is everything in the buffer except the trailing CRC. It is empty when the
        // buffer holds exactly TAMANHO_CRC bytes.
        _registro = new byte[buffer.size() - TAMANHO_CRC];
        // O registro está todo espalhado na matriz de bytes da linha a exceção do CRC.
        System.arraycopy(buffer.toArray(), 0, _registro, 0, _registro.length);
    }
    
    /**
     * <p>Extrai dos bytes lidos do stream e do terminador da seqüência de EOL a seqüência
     * original formadora do EOL. Cabe notar, a variação do EOL não é validada.</p>
     * @param in Stream aberto para a leitura.
     * @param terminador Terminador do EOL já lido.
     * @throws IOException 
     */
    private void extrairEOL(InputStream in, int terminador) throws IOException
    {
        // A one-byte mark is enough: at most the single byte after a CR is read and possibly
        // reset.
        in.mark(1);
        if (terminador == CARRIAGE_RETURN)
        {     
            // Verifica o próximo toke no stream para tratar a sequência 0x0D0A como uma só.
            if (in.read() != (int)LINE_FEED)
            {
                // Estilo EOL Macintosh.
                in.reset();
                // The byte after the CR belongs to the next line, so reset returns it to the
                // stream.
                _eol = EOL_MAC;
            }
            else
            {
                // Estilo EOL Windows.
                _eol = EOL_WINDOWS;
            }
        }
        else
        {
            // Estilo EOL Unix.
            _eol = EOL_UNIX;
        }
    }
    
    //
    // Base para validação.
    //
    
    /**
     * <p>Valida o registro contido na linha contra o CRC informado na própria linha.
     * Tal procedimento não contempla o tipo do registro, cabendo este tipo de validação ao
     * objeto de manipulação de dados.</p>
     *
     * @return true se o registro estiver íntegro, i.e.: corresponde ao CRC informado.
     */
    public boolean validarRegistro()
    {
        // CRC32.getValue() is unsigned, 0 to 2^32-1, so it can be compared directly with the
        // parsed decimal long.
        CRC32 validador = new CRC32();
        validador.update(_registro);
        
        if (validador.getValue() != _crc)
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * <p>Valida o registro contido na linha contra o CRC informado na própria linha.
     * Tal procedimento não contempla o tipo do registro, cabendo este tipo de validação ao
     * objeto de manipulação de dados. Ao validador adiciona-se um prefixo, este frequentemente utilizado 
     * nos arquivos de validação retornado pelo SRF.</p>
     *
     * @return true se o registro estiver íntegro, i.e.: corresponde ao CRC informado.
     * @throws ExcecaoNaoTratada Quando o prefixo não pôde ser traduzido na representação 
     * de bytes esperadas. 
     */
    public boolean validarRegistro(String prefixo) throws ExcecaoNaoTratada
    {
        byte[] bPrefixo;
        
        try
        {
            // ISO-8859-1 turns each char 0 to 255 into one byte, so the prefix is hashed byte for
            // byte as text.
            bPrefixo = prefixo.getBytes("ISO-8859-1");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new ExcecaoNaoTratada("Prefixo >" + prefixo + "< não pôde ser codificado.");
        }
        
        CRC32 validador = new CRC32();
        // Feeding the prefix and then the record gives the CRC of their concatenation, the order
        // the receipt CRC expects.
        validador.update(bPrefixo);
        validador.update(_registro);
        
        if (validador.getValue() != _crc)
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * <p>Compara esta linha a outro objeto qualquer, tipicamente uma Linha, retornando 
     * o resultado da comparação.</p>
     *
     * <p>A comparação é feita sobre os dados intrínsecos a cada linha e não 
     * utilizando igualdade de objetos. Duas linhas criadas isoladamente, mas originadas do 
     * mesmo conteúdo, devem ser tratadas como iguais. Os objetos referenciados nos atributos 
     * devem implementar adequadamente o método equals.</p>
     *
     * @param outroObjeto Objeto com o qual esta linha será comparada.
     * @return true, se esta linha tem conteúdo idêntico ao outro objeto, false caso 
     *  contrário.
     */
    @Override
    public boolean equals(Object outroObjeto)
    {
        if (this == outroObjeto)
        {
            return true;
        }
        
        if (outroObjeto == null)
        {
            return false;
        }
        
        // getClass rather than instanceof, so the shared null line never equals a real line.
        if (getClass() != outroObjeto.getClass())
        {
            return false;
        }
        
        final Linha outro = (Linha)outroObjeto;
        
        // The parsed _crc is not compared. It is derived from _crcEmArray, so equal arrays imply
        // the same value.
        return Arrays.equals(_registro, outro._registro) &&
               Arrays.equals(_crcEmArray, outro._crcEmArray) &&
               Arrays.equals(_eol, outro._eol);
    }

    /**
     * <p>Gera um código hash para esta linha a partir do seu conteúdo.</p>
     *
     * @return Código hash calculado a partir do registro, do CRC e do EOL.
     */
    @Override
    public int hashCode()
    {
        int hash = 7;
        // Uses the same three arrays as equals, which keeps the equals/hashCode contract.
        hash = 31 * hash + Arrays.hashCode(_registro);
        hash = 31 * hash + Arrays.hashCode(_crcEmArray);
        hash = 31 * hash + Arrays.hashCode(_eol);
        
        return hash;
    }
    
    /**
     * <p>Obtem um representação textual do estado atual da linha contendo tipicamente 
     * seu tipo e conteúdo completo.</p>
     *
     * @return String formatada para fins de depuração.
     */
    @Override
    public String toString()
    {
        return "Linha (tam = " + _tamanhoLinha + "): " + Conversoes.stringFromBytes(toArray());
    }
    
    /**
     * Null-object check. Callers use it to detect that the stream has no more lines.
     */
    public boolean eNula()
    {
        return false;
    }
    
    static private class LinhaNula extends Linha
    {
        private LinhaNula() {}
        
        /**
         * Built once at class load. Its arrays stay null, so only eNula is meaningful on it.
         */
        private static LinhaNula _singleton = new LinhaNula();
        
        public static LinhaNula singleton()
        {
            return _singleton;
        }

        @Override
        public boolean eNula()
        {
            return true;
        }
    }
}
