/*
 * Decides whether L200 or L210 records are required by combining the 0010 and period records
 * cached in the inherited session. Private helpers each test one field: the qualification code by
 * exact match, the period by exact value or by prefix letter and numeric range, and MES_BAL_RED by
 * the character at the period's month. The result starts as NAO_DEVE_EXISTIR and changes only to
 * OBRIGATORIO, so FACULTATIVO is never returned.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

/**
 * [L200] / [L210] obrigatório quando o campo (COD_QUALIF_PJ), do registro
 * 0010, for preenchido com o valor “01” (pessoa jurídica) e o campo
 * (PER_APUR) do registro L030, do bloco L, estiver preenchido com
 * “A00”, com “T01” a “T04”, ou com “A01” a “A12” havendo balancete
 * associado no campo (MES_BAL_RED) do registro 0010.
 * 
 * Regra especial de obrigatoriedade para os Registros L200 e L210.
 * 
 */
public class RegraRegistroObrigatorioL200L210 extends ValidadorAbstrato implements IObrigatoriedade {

    /* (non-Javadoc)
     * @see br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade#getObrigatoriedade(br.gov.tordetra.vepxml.nucleo.entidade.Registro, br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro, java.util.Map)
     */
    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {

        EnumTipoObrigatoriedadeRegistro obrigatoriedade = EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;

        final Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");

        final Registro regL030 = (Registro) sessao.getObjetoNaSessao("RegPerApur");

        // If either session entry is missing, no helper runs and the record must not exist.
        if ((reg0010 != null) && (regL030 != null)) {
            // Because && binds tighter than ||, the MES_BAL_RED check applies only to the A01 to
            // A12 alternative, and "A00" or "T01" to "T04" need no balance-sheet mark. For
            // example, with COD_QUALIF_PJ "01", a PER_APUR of "A05" is required when the fifth
            // character of MES_BAL_RED is 'B' and is not required for any other character there.
            boolean isObrigatorio =
                    codQualifPj(reg0010, "01")
                            && (
                                    perApur(regL030, "A00")
                                    || perApur(regL030, "T01", "T04")
                                    || perApur(regL030, "A01", "A12")
                                            && mesBalRed(reg0010, regL030, 'B')
                            );
            if (isObrigatorio) {
                obrigatoriedade = EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
            }
        }

        return obrigatoriedade;
    }

    /**
     * Returns false when the 0010 record has no COD_QUALIF_PJ field; equals is called on the
     * expected value, so a null field value also gives false.
     */
    private boolean codQualifPj(final Registro reg0010, final String valor) {
        boolean retornoCodQualifPj = false;
        final Campo campo = reg0010.getCampo("COD_QUALIF_PJ");
        if (campo != null) {
            final String valorCampo = campo.getValor();
            retornoCodQualifPj = valor.equals(valorCampo);
        }
        return retornoCodQualifPj;
    }

    /**
     * Compares valor with the MES_BAL_RED character for the month given by PER_APUR's digits. Both
     * fields must exist, PER_APUR must be non-empty, and MES_BAL_RED must be exactly 12
     * characters, one per month; otherwise the result is false.
     */
    private boolean mesBalRed(final Registro reg0010, final Registro regL030, final char valor) {
        boolean retornoBalRed = false;
        boolean camposEntradaConsistentes = false;
        String valorPerApur = null;
        String valorMesBalRed = null;
        final Campo campoPerApur = regL030.getCampo("PER_APUR");
        if (campoPerApur != null) {
            valorPerApur = campoPerApur.getValor();
            if ((valorPerApur != null) && !valorPerApur.isEmpty()) {
                final Campo campoMesBalRed = reg0010.getCampo("MES_BAL_RED");
                if (campoMesBalRed != null) {
                    valorMesBalRed = campoMesBalRed.getValor();
                    if ((valorMesBalRed != null) && (valorMesBalRed.length() == 12)) {
                        camposEntradaConsistentes = true;
                    }
                }
            }
        }
        if (camposEntradaConsistentes) {
            // substring(1) drops the prefix letter, so "A07" gives 7 and index 6 is read; months
            // outside 1 to 12 give false. The caller reaches here only after the A01 to A12 range
            // test has passed.
            int mesPeriodo = Integer.parseInt(valorPerApur.substring(1));
            if ((mesPeriodo >= 1) && (mesPeriodo <= 12)) {
                char charBalRed = valorMesBalRed.charAt(mesPeriodo - 1);
                retornoBalRed = valor == charBalRed;
            }
        }
        return retornoBalRed;
    }

    /**
     * Exact-match test of PER_APUR; false when the field is absent or its value is null.
     */
    private boolean perApur(final Registro regL030, final String valor) {
        boolean retornoPerApur = false;
        final Campo campo = regL030.getCampo("PER_APUR");
        if (campo != null) {
            final String valorCampo = campo.getValor();
            retornoPerApur = valor.equals(valorCampo);
        }
        return retornoPerApur;
    }

    /**
     * Range test: the prefix letter comes from valorInicial, and the numeric suffixes of both
     * bounds form an inclusive range. PER_APUR passes when its first letter equals that prefix and
     * its suffix lies in the range. For example, "T03" against "T01" to "T04" gives 3 within 1..4
     * and passes, while "A03" fails on the letter.
     */
    private boolean perApur(final Registro regL030, final String valorInicial, final String valorFinal) {
        final char prefixoBase = valorInicial.charAt(0);
        final int vInicialBase = Integer.parseInt(valorInicial.substring(1));
        final int vFinalBase = Integer.parseInt(valorFinal.substring(1));
        boolean retornoPerApur = false;
        final Campo campo = regL030.getCampo("PER_APUR");
        if (campo != null) {
            final String valorCampo = campo.getValor();
            // Returning early here keeps charAt(0) from being called on an empty value.
            if (valorCampo.length() == 0) {
                return false;
            }
            final char prefixo = valorCampo.charAt(0);
            if (prefixo == prefixoBase) {
                final int sufixo = Integer.parseInt(valorCampo.substring(1));
                retornoPerApur = (sufixo >= vInicialBase) && (sufixo <= vFinalBase);
            }
        }
        return retornoPerApur;
    }

}
