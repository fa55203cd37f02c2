/*
 * Requires the record when FORMA_TRIB of the 0010 record is 1, 2, 3 or 4, and forbids it
 * otherwise, including when 0010 cannot be obtained. The 0010 record is taken from the session
 * under Registro0010. It is read from persistence only when the session has none.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Map;

public class RegraRegistroObrigatorioN030 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
        //Tem que verificar o registro 0010
        Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
        try {
            if (registro0010 == null) {
                // With an empty filter list the select takes the 0010 record without any
                // conditions.
                registro0010 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList());
            }
            // matches tests the whole value, so only a single digit from 1 to 4 qualifies. An
            // empty FORMA_TRIB fails the verificaVazio test first.
            if (registro0010 != null && !Campo.verificaVazio(registro0010.getCampo("FORMA_TRIB").getValor()) && registro0010.getCampo("FORMA_TRIB").getValor().matches("1|2|3|4")) {
                return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
            }
        } catch (ExcecaoRegistroCorrompido e) {
            // Errors are printed and the rule falls to NAO_DEVE_EXISTIR.
            e.printStackTrace();
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }
        return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;

    }


}
