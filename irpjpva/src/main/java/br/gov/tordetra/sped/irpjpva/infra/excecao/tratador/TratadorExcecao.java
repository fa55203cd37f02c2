package br.gov.tordetra.sped.irpjpva.infra.excecao.tratador;

import br.gov.tordetra.comum.excecao.infra.ExcecaoErroNegocioChecked;
import br.gov.tordetra.comum.excecao.infra.ExcecaoErroNegocioUnchecked;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.sped.irpjpva.infra.log.LoggerSistema;

import java.awt.IllegalComponentStateException;
import java.util.logging.Level;

/**
 * TratadorExcecao.
 *
 */
public class TratadorExcecao {
    
    /**
     * Created lazily on first call to getSingleton and then reused.
     */
    private static TratadorExcecao singleton;
    
    /**
     * Obtém a instância única de TratadorExcecao.
     * @return Retorna o objeto de TratadorExcecao
     */
    public static TratadorExcecao getSingleton() {
        if (singleton == null) {
            singleton = new TratadorExcecao();
        }
        return singleton;
    }

    /**
     * Trata uma exceção ocorrida durante a execução do programa, registrando-a em log.
     * @param e A exceção ocorrida.
     */
    public void tratarExcecao(Throwable e) {

        // Works on a local copy so the parameter keeps the exception as received.
        Throwable exception = e;

        // Progress-action exceptions are unwrapped one level only. If the cause is null, the null
        // is what gets wrapped below.
        if (exception instanceof ExcecaoAcaoProgressiva) {
            exception = exception.getCause();
        }

        // Business exceptions and IllegalComponentStateException keep their own message. Anything
        // else is logged wrapped as a system error, with the original as cause.
        if (!(exception instanceof ExcecaoErroNegocioChecked)
                && !(exception instanceof ExcecaoErroNegocioUnchecked)
                && !(exception instanceof IllegalComponentStateException)) {
            // Uses the common library factory, not the one in this package.
            exception = br.gov.tordetra.comum.infra.excecao.FabricaExcecao.getExcecaoErroSistema(exception);
        }

        // The message comes from extrairMensagem, which also wraps IllegalComponentStateException.
        // Its logged text is therefore the generic system message, although the logged exception
        // is not wrapped.
        LoggerSistema.getLogger().log(Level.SEVERE, this.extrairMensagem(exception), exception);
    }

    /**
     * Extrai a mensagem de erro contida em uma exceção.
     * @param e A exceção ocorrida.
     * @return A mensagem de erro extraída da exceção.
     */
    public String extrairMensagem(Throwable e) {
        Throwable exception = e;

        if (exception instanceof ExcecaoAcaoProgressiva) {
            exception = exception.getCause();
        }

        String mensagem;

        // Only business exceptions show their own text; everything else yields the generic system
        // error message.
        if (!(exception instanceof ExcecaoErroNegocioChecked)
                && !(exception instanceof ExcecaoErroNegocioUnchecked)) {
            exception = br.gov.tordetra.comum.infra.excecao.FabricaExcecao.getExcecaoErroSistema(exception);
        }

        // A null or empty message falls back to toString, so the result is never empty.
        if ((exception.getMessage() == null) || (exception.getMessage().equals(""))) {
            mensagem = exception.toString();
        } else {
            mensagem = exception.getMessage();
        }

        return mensagem;
    }

}
