package br.gov.tordetra.sped.fiscalpva.dominio.entidades.transmissao.recibo;

import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoNaoTratada;

/**
 * <p>
 *
 * Implementa registros validadores do arquivo de recibo. O CRC de cada um é calculado
 * sobre o conteúdo acumulado dos registros anteriores seguido do seu próprio conteúdo,
 * não se incluindo o próprio campo CRC.
 * </p>
 * 
 */
public class RegistroValidador
{
    /** Linha formadora do corpo do recibo no estilo de representação base de dados */
    private Linha _dados;
    
    /**
     * <p>Constrói um registro validador a partir de uma linha de dados.</p>
     * 
     * @param dados Linha correspondente a este validador.
     */
    public RegistroValidador(Linha dados)
    {
      // The line is kept as given. Content accessors return copies taken from it.
      _dados = dados;
    }
    
    /**
     * <p>Obtem o conteúdo do registro exceto o CRC.</p>
     * @return Array de bytes com o conteúdo do registro.
     */
    public byte[] getConteudoSemCRC()
    {
        // Each call returns a fresh copy of the record bytes.
        return _dados.obterRegistro();
    }
    
    /**
     * Obtem o conteúdo completo como array de bytes.
     * @return Array de bytes com todos seus campos formadores.
     */
    public byte[] getConteudoCompleto()
    {
        return _dados.toArray();
    }

    /**
     * Obtem o conteúdo completo como array de bytes, este devendo corresponder a linha 
     * original do arquivo recibo.
     * @return Array de bytes com todos seus campos formadores.
     */
    public byte[] getTodoRegistro()
    {
        return _dados.toArray();
    }
    
    /**
     * <p>Obtem o tamanho total do registro.</p>
     * @return Tamanho do registro.
     */
    public long getTamanho()
    {
        // Includes record, CRC and EOL, the full size of the original line.
        return _dados.obterTamanho();
    }

    /**
     * <p>Indica se o registro em questão é de fato um registro válido do tipo esperado:
     * "R" seguido do número de sequência com dois dígitos, ou "VC".</p>
     *
     * @param i Índice de sequência a ser casado com o tipo corrente.
     * @return true, se o tipo for esperado.
     */
    public boolean eTipoValido(int i)
    {
        // Builds the two-digit sequence as ASCII. Example: i = 7 gives "07", so "R07" matches, and
        // i = 12 gives "R12".
        byte[] digitos = new byte[2];
                
        if (i < 10)
        {
            digitos[0] = '0';
        }
        else
        {
            digitos[0] = (byte)((i / 10) + '0');
        }
        
        digitos[1] = (byte)((i % 10) + '0');
        
        // Antiga sintaxe de estilo.
        boolean validacaoOriginal = (getConteudoSemCRC()[0] == 'R' && 
                         getConteudoSemCRC()[1] == digitos[0] &&
                         getConteudoSemCRC()[2] == digitos[1]);
        
        // Nova sintaxe de estilo.
        boolean novaValidacao = (getConteudoSemCRC()[0] == 'V' &&
                                 getConteudoSemCRC()[1] == 'C');

        // A record starting with "VC" is accepted whatever i is.
        return (validacaoOriginal || novaValidacao);
        
    }
    

    
    /**
     * <p>Indica se o registro tem um CRC de verificação íntegro. Sua verificação embasa-se 
     * nos demais campos existentes neste registro. O valor calculado do CRC é um valor acumulado 
     * ao CRC calculado até o registro antecessor.</p>
     * 
     * <p>Lembrar que o campo identificador de tipo é verificado à parte no método eTipoValido().</p>
     *
     * @return true, se o CRC está correto.
     * @throws ExcecaoNaoTratada 
     */
    public boolean eCRCValido(StringBuilder acumulado) throws ExcecaoNaoTratada
    {
        // The accumulated text is only read here, used as the prefix ahead of this record's bytes.
        // Appending this record to it for the next one is the caller's job.
        return _dados.validarRegistro(acumulado.toString());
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
        
        if (getClass() != outroObjeto.getClass())
        {
            return false;
        }
        
        RegistroValidador outro = (RegistroValidador)outroObjeto;
        
        // Equality is entirely that of the wrapped line's content.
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
        // A constant value stays consistent with equals, which compares content, at the cost of
        // every instance sharing one hash bucket.
        int hash = 1;
        return hash;
    }
}
