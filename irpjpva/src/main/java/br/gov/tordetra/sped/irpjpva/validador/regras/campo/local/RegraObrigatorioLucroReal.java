/*
 * Demands the field when the bookkeeping's FORMA_TRIB is 1, 2, 3 or 4 and the bookkeeping is not a
 * retificadora. Both values come from records the session holds under "Registro0000" and
 * "Registro0010". Both records must therefore be stored in the session before validar runs. The
 * test itself sits in a static method that other code can call.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import com.google.inject.Inject;

public class RegraObrigatorioLucroReal extends ValidadorAbstrato implements IValidadorCampoConteudo {

    /**
     * Injected by Guice; validar reads the header records from it.
     */
    @Inject
    private SessaoVep sessao;

    /**
     * Campo obrigatório quando FORMA_TRIB do Registro0010 for 1, 2, 3 ou 4 e a escrituração do Registro0000 não for
     * retificadora.
     */
    @Override
    public Resultado validar(Campo campo, Registro registro) {

        String valorCampo = campo.getValor();
        // The session returns plain objects, so both lookups cast them to Registro.
        Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
        String retificadora = registro0000.getCampo("RETIFICADORA").getValor();
        Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
        String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();

        // Both session values are read before this test, even when the field is filled.
        if (isObrigatorio(formaTrib, retificadora) && campo.verificaVazio(valorCampo)) {
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_CAMPO_OBRIGATORIO_LUCRO_REAL.name(),
                    registro, campo, null);
        } else {
            return new Sucesso();
        }

    }

    /**
     * matches compares the whole string, so "2" qualifies but "12" or " 2" does not. Only the
     * exact text "S" marks a retificadora. Example: ("3", "N") is true, while ("3", "S") and ("5",
     * "N") are false.
     */
    public static boolean isObrigatorio(String formaTrib, String retificadora) {
        return formaTrib.matches("1|2|3|4") && !retificadora.equals("S");
    }

}
