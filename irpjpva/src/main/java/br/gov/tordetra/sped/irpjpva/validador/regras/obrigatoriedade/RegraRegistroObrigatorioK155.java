/*
 * Decides how required a K155 record is from two values cached in the inherited session:
 * FORMA_TRIB of the 0010 record and PER_APUR of the period record. A FORMA_TRIB other than "8" or
 * "9" gives OBRIGATORIO at once. With "8" or "9", only a period of exactly "A00" gives
 * OBRIGATORIO. A missing period record or any other period gives FACULTATIVO.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

/**
 * [K155] obrigatório (OC) se o campo FORMA_TRIB, do Registro 0010, for igual a
 * “8" ou “9" e (PER_APUR), do K030 for igual a "A00".
 * 
 * Regra especial de obrigatoriedade para o Registro K155.
 * 
 */
public class RegraRegistroObrigatorioK155 extends ValidadorAbstrato implements IObrigatoriedade {

    /* (non-Javadoc)
     * @see br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade#getObrigatoriedade(br.gov.tordetra.vepxml.nucleo.entidade.Registro, br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro, java.util.Map)
     */
    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {

        // Only the session is consulted, with no read from persistence, so an absent entry ends in
        // FACULTATIVO.
        Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");

        if (reg0010 == null) {
            return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
        }

        // String.matches tests the whole value, so "8" or "9" pass, while "89", "08" or an empty
        // value reach the OBRIGATORIO branch.
        if (reg0010.getCampo("FORMA_TRIB").getValor().matches("8|9")) {

            // The period record is looked up only in the "8"/"9" case; the other branch does not
            // depend on it.
            Registro regK030 = (Registro) sessao.getObjetoNaSessao("RegPerApur");
            
            if (regK030 == null) {
                return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;    
            }

            // Comparing from the literal side gives false instead of throwing when the value is
            // null, so a null period counts as FACULTATIVO.
            if ("A00".equals(regK030.getCampo("PER_APUR").getValor())) {
                return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
            } else {
                return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
            }

        } else {
            return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
        }

    }
}
