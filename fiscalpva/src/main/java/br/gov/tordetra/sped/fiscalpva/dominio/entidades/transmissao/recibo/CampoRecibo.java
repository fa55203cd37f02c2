package br.gov.tordetra.sped.fiscalpva.dominio.entidades.transmissao.recibo;

/**
 * <p>Codifica um campo de um registro de recibo, identificando por posição e tamanho
 * este campo.</p>
 */
public class CampoRecibo
{
    /** Posição inicial no registro do campo */
    private int _inicio;
    
    /** Tamanho do campo a partir da posição inicial no registro */
    private int _tamanho;

    /**
     * <p>Construtor para modelar o primeiro campo do recibo registro.</p>
     * @param tamanho Tamanho do campo.
     */
    public CampoRecibo(int tamanho)
    {
        // The first field always starts at offset 0 of the record content, with the CRC already
        // removed.
        _inicio = 0;
        _tamanho = tamanho;
    }
    
    /**
     * <p>Instancia um campo de recibo, a partir de seu tamanho e do campo que o precede.</p>
     * @param tamanho Tamanho do campo
     * @param anterior Campo que precede o sendo formado.
     */
    public CampoRecibo(int tamanho, CampoRecibo anterior)
    {
        // Offsets chain: each field starts where the previous one ends. With sizes 2 then 8, the
        // second field starts at 2. The start is fixed here, so a later setTamanho on the previous
        // field does not move this one.
        _inicio = anterior._inicio + anterior._tamanho;
        _tamanho = tamanho;
    }

    /**
     * <p>Obtem o valor do campo a partir do registro.</p>
     * @param registro Registro de onde o campo é lido.
     * @return Valor do campo como texto.
     */
    public String getValor(RegistroRC registro)
    {
      return Conversoes.stringFromBytes(registro.getConteudoSemCRC(), _inicio, _tamanho);
    }

    /**
     * <p>Obtem o valor do campo a partir do registro como um vetor de bytes.</p>
     * @param registro Registro de onde o campo é lido.
     * @return Bytes do campo.
     */
    public byte[] getValorComoBytes(RegistroRC registro)
    {
        // Unlike getValor, nothing is clamped: System.arraycopy throws if the field runs past the
        // end of the content.
        byte[] valor = new byte[_tamanho];
        System.arraycopy(registro.getConteudoSemCRC(), _inicio, valor, 0, valor.length);
        return valor;
    }
    
    /**
     * <p>Redefine o tamanho do campo. Utilizado para campos de tamanho variável.</p>
     * @param tamanho Novo tamanho do campo.
     */
    public void setTamanho(int tamanho)
    {
      // Only the size changes. Fields already chained after this one keep the start they were
      // built with.
      _tamanho = tamanho;
    }
}
