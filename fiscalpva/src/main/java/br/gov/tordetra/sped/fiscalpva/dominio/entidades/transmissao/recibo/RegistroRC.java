package br.gov.tordetra.sped.fiscalpva.dominio.entidades.transmissao.recibo;

import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoLinhaInvalida;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoNaoTratada;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * <p>Implementa registro RC do arquivo de recibo.</p>
 * 
 */
public class RegistroRC{

    /**
     * Width of one N.I. The fields below are static and each is chained to the one before it, so
     * their declaration order and widths set the record layout. Resizing or inserting a field
     * moves every field after it. The certificate N.I. field is this width times the one-digit
     * count.
     */
    private static final int TAMANHO_NI = 14;

    /** Linha formadora do corpo do recibo no estilo de representação base de dados */
    private Linha _dados;

    
    /** Identificador do tipo de registro "RC" */
    private static CampoRecibo _campoRC = new CampoRecibo(2);
    
    /** Número de linhas (Este deve marcar 1) */
    private static CampoRecibo _campoLinhas = new CampoRecibo(2, _campoRC);
    
    /** N.I. do contribuinte */
    private static CampoRecibo _campoNI = new CampoRecibo(TAMANHO_NI, _campoLinhas);

    /** Data de transmissão DDMMAAAA */
    private static CampoRecibo _campoData = new CampoRecibo(8, _campoNI);

    /** Hora de transmissão HHMMSS */
    private static CampoRecibo _campoHora = new CampoRecibo(6, _campoData);
    
    /** Número do recibo */
    private static CampoRecibo _campoControleSRF = new CampoRecibo(40, _campoHora);

    /** Assinatura eletrônica. */
    private static CampoRecibo _campoAssinaturaEletronica = new CampoRecibo(40, _campoControleSRF);

    /** Hash de transmissão. */
    private static CampoRecibo _campoHashTransmissao = new CampoRecibo(40, _campoAssinaturaEletronica);
    
    /** Número de Nis a serem acessados no campo opcional de N.I.s */
    private static CampoRecibo _campoNumeroNIsCertificado = new CampoRecibo(1, _campoHashTransmissao);

    /** Nis do certificado utilizado. */
    private static CampoRecibo _campoNIsCertificado = new CampoRecibo(TAMANHO_NI, _campoNumeroNIsCertificado);
    
    /**
     * <p>Constrói um registro informado de recibo a partir de uma linha previamente
     * obtida.</p>
     * @param dados Linha com o conteúdo do registro.
     * @throws ExcecaoLinhaInvalida
     */
    public RegistroRC(Linha dados) throws ExcecaoLinhaInvalida
    {
        // Must be assigned before the next line, because reading the count goes through this
        // record's line.
        _dados = dados;
        // The count field holds one character, so there are at most 9 N.I.s (126 characters). A
        // blank or non-digit count throws NumberFormatException here, not ExcecaoLinhaInvalida.
        // The size lands in a static field shared by all records, so the last record built sets
        // it.
        _campoNIsCertificado.setTamanho(getNumeroNIsCertificado() * TAMANHO_NI);
    }
    
    /**
     * <p>Obtem a quantidade de linhas que este registro referencia. Este número normalmente
     * será 1.</p>
     * @return Quantidade de linhas especificadas.
     */
    public int getLinhas()
    {

        // Not trimmed, so a two-character count with a space, such as " 1", throws
        // NumberFormatException.
        String linhasString = _campoLinhas.getValor(this);
        return Integer.parseInt(linhasString);
    }
    
    /**
     * <p>Obtem o N.I. do contribuinte da DUT.</p>
     * @return N.I. do contribuinte.
     */
    public String getNI()
    {
        // Trimmed to drop the padding of the fixed 14-character field.
        return _campoNI.getValor(this).trim();
    }
    
    /**
     * <p>Obtem a Data e hora de transmissão.</p>
     * @return Data de transmissão do arquivo original.
     */
    public Date getDataHora()
    {
        String stData = _campoData.getValor(this);
        int dia = Integer.parseInt(stData.substring(0, 2));
        int mes = Integer.parseInt(stData.substring(2, 4));
        int ano = Integer.parseInt(stData.substring(4, 8));

        String stHora = _campoHora.getValor(this);
        int horas = Integer.parseInt(stHora.substring(0, 2));
        int minutos = Integer.parseInt(stHora.substring(2, 4));
        int segundos = Integer.parseInt(stHora.substring(4, 6));

        // Formatação.
        Calendar c = GregorianCalendar.getInstance();
        // Calendar months start at 0, so month 01 becomes 0. The values are read in the JVM
        // default time zone.
        c.set(ano, mes - 1, dia, horas, minutos, segundos);
      
        return c.getTime();
    }
    
    /**
     * <p>Obtem o identificador de controle registrado no recibo.</p>
     * @return Identificador de controle.
     */
    public String getControleSRF()
    {
        return _campoControleSRF.getValor(this).trim();
    }
    
    /**
     * <p>Obtem o número de NIs declarados neste registro.</p>
     * @return Número de NIs.
     */
    public int getNumeroNIsCertificado()
    {
        String numeroNIsString = _campoNumeroNIsCertificado.getValor(this).trim();
        return Integer.parseInt(numeroNIsString);
    }

    /**
     * <p> Obtem o N.I. do certificado na posição informada. </p>
     * @param posicao Posição desejada entre 0 e quantidade de NIs.
     * @return N.I. do certificado pesquisado.
     * @throws ExcecaoNaoTratada Gerada em caso de pesquisar um número em faixa inválida.
     */
    public String getNICertificado(int posicao) throws ExcecaoNaoTratada
    {
        // Valid positions run from 0 to count minus 1. A count of 0 rejects every position.
        if ((posicao >= 0) && (posicao < getNumeroNIsCertificado()))
        {
            // Set again before reading because the field is static: building another record may
            // have resized it since this one was built.
            _campoNIsCertificado.setTamanho(getNumeroNIsCertificado() * TAMANHO_NI);
            String nis = _campoNIsCertificado.getValor(this);
            // Each N.I. takes 14 characters. With 3 N.I.s, position 2 reads characters 28 to 41.
            return nis.substring(posicao * TAMANHO_NI, (posicao + 1) * TAMANHO_NI).trim();
        }
        else
        {
            throw new ExcecaoNaoTratada("Indice do NI fora da faixa permitida");
        }
    }

    /**
     * Obtém o campo de assinatura eletrônica do recibo.
     * @return String com o conteúdo do campo de assinatura eletrônica.
     */
    public String getAssinaturaEletronica()
    {
        return _campoAssinaturaEletronica.getValor(this).trim();
    }
    
    /**
     * <p>Obtem o conteúdo do registro exceto o CRC.</p>
     * @return Array de bytes com o conteúdo do registro.
     */
    public byte[] getConteudoSemCRC()
    {
        return _dados.obterRegistro();
    }
    
    /**
     * <p>Indica se o registro em questão é de fato um registro válido do tipo esperado.
     * Como sua estrutura é fixa, esta operação meramente valida dois bytes.</p>
     * @return true, se o tipo for esperado.
     */
    public boolean eTipoValido()
    {
        // Only the two type bytes are checked here. The CRC is checked separately by eCRCValido().
        return getConteudoSemCRC()[0] == 'R' && 
               getConteudoSemCRC()[1] == 'C';
    }
    
    /**
     * <p>Obtem o tamanho total do registro.</p>
     * @return Tamanho do registro.
     */
    public long getTamanho()
    {
        return _dados.obterTamanho();
    }
    
    /**
     * <p>Indica se o registro tem um CRC de verificação íntegro. Sua verificação embasa-se 
     * nos demais campos existentes neste registro. Lembrar que o campo identificador de tipo é 
     * verificado à parte no método eTipoValido().</p>
     *
     * @return true, se o CRC está correto.
     */
    public boolean eCRCValido()
    {
        return _dados.validarRegistro();
    }
    
    /**
     * Obtem conteúdo completo do registro como uma array de bytes incluindo todo seus campos,
     * o CRC e o EOL.
     * @return Array de bytes com todos seus campos formadores.
     */
    public byte[] getConteudoCompleto()
    {
        return _dados.toArray();
    }
    
    /**
     * Obtém o hash informado no recibo, de forma que possa ser conferido com o 
     * hash do arquivo original. Não é, portanto, o hash do arquivo recibo.
     * @return Bytes da sequência recuperada do arquivo de recibo identificada 
     * como o hash do arquivo original.
     */
    public byte[] getHashTransmissao()
    {
        // The trim drops field padding before the hex text is converted.
        String stHash = _campoHashTransmissao.getValor(this).trim();
        return Conversoes.bytesFromHexString(stHash);
    }
    
    /**
     * <p>Compara este objeto com o objeto passado como parâmetro, verificando seu conteúdo. </p>
     * 
     * @param outroObjeto Objeto com o qual este será comparado.
     * @return true, quando os conteúdos dos objetos são iguais.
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
        
        // getClass rather than instanceof, so a subclass instance is never equal to a RegistroRC
        // and equals stays symmetric.
        if (getClass() != outroObjeto.getClass())
        {
            return false;
        }
        
        RegistroRC outro = (RegistroRC)outroObjeto;
        
        // Equality rests only on the line content. Field values are not compared one by one.
        return _dados.equals(outro._dados);
    }
    
    /**
     * <p>Gera um código hash para este registro.</p>
     * 
     * @return Código hash constante.
     */
    @Override
    public int hashCode()
    {
        // The hash is constant because equals compares _dados. Equal records always get equal
        // hashes, and all records share one hash bucket.
        final int hash = 1;
        return hash;
    }
}
