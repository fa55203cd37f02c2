/*
 * Static factory methods that pair each exception type with its message. Database errors get an
 * ExcecaoBanco with either the caller's message or a MensagensSistema text. Internal errors get
 * the MSG_ERRO_SISTEMA text, while unsupported escriturações and configuration failures get fixed
 * messages.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.excecao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;

public class FabricaExcecao
{

    public static ExcecaoBanco getExcecaoBanco(String mensagem, Throwable e)
    {
        return new ExcecaoBanco(mensagem, e);
    }

    /**
     * Uses the generic database-access message; getExcecaoBancoCorrompido below uses the
     * corrupted-database message instead.
     */
    public static ExcecaoBanco getExcecaoBanco(Throwable e)
    {
        return new ExcecaoBanco(MensagensSistema.MSG_ERRO_ACESSO_BANCO.getMensagem(), e);
    }

    /**
     * Exceção para erros internos do banco
     * 
     * @param e
     * @return
     */
    public static ExcecaoBanco getExcecaoBancoCorrompido(Throwable e)
    {
        return new ExcecaoBanco(MensagensSistema.MSG_BANCO_CORROMPIDO.getMensagem(), e);
    }
    
    public static ExcecaoErroInternoSistema getExcecaoErroInternoSistema(Throwable e)
    {
        return new ExcecaoErroInternoSistema(MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), e);
    }
    
    public static ExcecaoArquivo getExcecaoArquivo(String mensagem, Throwable e)
        {
            return new ExcecaoArquivo(mensagem, e);
        }
    
    
    /**
     * No cause is attached, so the exception returned has none.
     */
    public static ExcecaoEscrituracaoNaoSuportada getExcecaoEscrituracaoNaoSuportada()
    {
        return new ExcecaoEscrituracaoNaoSuportada("A escrituração informada não está no período suportado pela aplicação.(A partir de 2009).");
    }
    
    /**
     * Returns an unchecked exception, so callers can throw it without declaring it.
     */
    public static ExcecaoConfiguracao getExcecaoConfiguracao(){
        return new ExcecaoConfiguracao("Houve um erro ao ler a configuração do sistema.");
    }
}
