/*
 * Decides whether an L400 record must or must not exist from two fields of the 0010 record. That
 * record is read from the inherited session or, when the session has none, loaded through the
 * persistence DAO. It is OBRIGATORIO only when FORMA_TRIB_PER consists solely of the letters 'R'
 * and 'E' and OPT_EXT_RTT is exactly "S"; otherwise it is NAO_DEVE_EXISTIR. FACULTATIVO comes back
 * when one of the two caught exceptions is thrown inside the try block.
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

/**
 * Registro L400 obrigatório quando o campo FORMA_TRIB_PER do Registro 0010
 * contiver apenas “R” ou “E” e o campo OPT_EXT_RTT for igual a “S”.
 * 
 * Regra especial de obrigatoriedade para o Registro L400.
 * 
 */
public class RegraRegistroObrigatorioL400 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {

        Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");

        try {

            if (registro0010 == null) {
                registro0010 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList<>());
            }

            // The regex [RE]+ needs at least one character and allows only R and E in any mix and
            // length, so "RRRE" passes while "RTRE" does not. Each test in the && chain runs only
            // if the previous one passed, so a null 0010 record stops before any field is read.
            if (registro0010 != null && !Campo.verificaVazio(registro0010.getCampo("FORMA_TRIB_PER").getValor()) && registro0010.getCampo("FORMA_TRIB_PER").getValor().matches("[RE]+") && !Campo.verificaVazio(registro0010.getCampo("OPT_EXT_RTT").getValor()) && registro0010.getCampo("OPT_EXT_RTT").getValor().equals("S")) {
                return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
            } else {
                return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
            }

        } catch (ExcecaoRegistroCorrompido e) {
            // The exception is printed and not rethrown, so control falls through to the
            // FACULTATIVO return.
            e.printStackTrace();
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }

        return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
    }
}
