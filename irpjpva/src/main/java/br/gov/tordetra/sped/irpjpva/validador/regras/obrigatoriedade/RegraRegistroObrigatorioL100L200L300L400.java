package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

/**
 * [L100, L200, L300 e L400] obrigatórios para o período "A00", para os
 * períodos trimestrais ("Txx") e, nos períodos mensais, nos meses a que
 * correspondem os balancetes ("B") informados no campo MES_BAL_RED do
 * Registro 0010.
 * 
 * Regra especial de obrigatoriedade para os Registros L100, L200, L300 e L400.
 * 
 */
public class RegraRegistroObrigatorioL100L200L300L400 extends ValidadorAbstrato implements IObrigatoriedade {

    /* (non-Javadoc)
     * @see br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade#getObrigatoriedade(br.gov.tordetra.vepxml.nucleo.entidade.Registro, br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro, java.util.Map)
     */
    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {

        // The L030 is read from the session key "RegPerApur".
        Registro regL030 = (Registro) sessao.getObjetoNaSessao("RegPerApur");

        // A missing L030 or an empty period forbids all four records.
        if (regL030 == null || regL030.getCampo("PER_APUR") == null || Campo.verificaVazio(regL030.getCampo("PER_APUR").getValor())) {
            return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
        }

        // "A00" and every quarter from "T01" onward are mandatory with no balance-sheet check.
        if (regL030.getCampo("PER_APUR").getValor().equals("A00") || regL030.getCampo("PER_APUR").getValor().startsWith("T")) {

            return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;

        } else {

            Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");

            // Only monthly periods ("Axx" other than "A00") are checked against MES_BAL_RED. Any
            // other prefix is forbidden.
            if (registro0010 != null && !Campo.verificaVazio(registro0010.getCampo("MES_BAL_RED").getValor()) && regL030.getCampo("PER_APUR").getValor().startsWith("A")) {
                String mes = registro0010.getCampo("MES_BAL_RED").getValor();

                // This assumes the text after "A" is numeric, or valueOf throws.
                Integer per = Integer.valueOf(regL030.getCampo("PER_APUR").getValor().substring(1));

                // Month N maps to position N-1 of MES_BAL_RED. For example, "A03" with
                // "BBB000000000" reads 'B' and is mandatory. There is no length check, so a
                // MES_BAL_RED shorter than the month throws.
                if (per >= 1 && per <= 12 && mes.charAt(per - 1) == 'B') {
                    return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
                }

            }

        }

        return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
    }
}
