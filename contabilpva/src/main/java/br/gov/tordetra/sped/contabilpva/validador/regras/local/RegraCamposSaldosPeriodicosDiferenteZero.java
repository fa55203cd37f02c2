/*
 * Adds VL_SLD_INI, VL_DEB, VL_CRED and VL_SLD_FIN as BigDecimal values. When the exact total is
 * zero, it returns a warning, not an error, located on VL_SLD_INI. The subclasses reuse this
 * check: one gates validarRegistro before calling it, and another changes how getInconsistencia
 * builds the warning.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Emite advertência quando a soma de VL_SLD_INI, VL_DEB, VL_CRED e VL_SLD_FIN
 * é zero, desde que todos estejam preenchidos.
 */
public class RegraCamposSaldosPeriodicosDiferenteZero extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    @Override
    public List<Inconsistencia> validarRegistro(final Registro registro) throws ExcecaoValidacao {
        final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        final String vlSldIni = registro.getCampo("VL_SLD_INI").getValor();
        final String vlDeb = registro.getCampo("VL_DEB").getValor();
        final String vlCred = registro.getCampo("VL_CRED").getValor();
        final String vlSldFin = registro.getCampo("VL_SLD_FIN").getValor();

        // A single empty value skips the whole check, so a partly filled record never produces the
        // warning.
        if (Campo.verificaVazio(vlSldIni)
            || Campo.verificaVazio(vlDeb)
            || Campo.verificaVazio(vlCred)
            || Campo.verificaVazio(vlSldFin)) {
            return inconsistencias;
        }

        // The values are added exactly as UtilString converts them. BigDecimal.add does not round,
        // so tiny amounts are not lost.
        BigDecimal soma = UtilString.converteToBigDecimal(vlSldIni);
        soma = soma.add(UtilString.converteToBigDecimal(vlDeb));
        soma = soma.add(UtilString.converteToBigDecimal(vlCred));
        soma = soma.add(UtilString.converteToBigDecimal(vlSldFin));

        // compareTo is used rather than equals because it ignores scale. For example, "0,00" and
        // "0" both count as zero, while BigDecimal.equals would treat them as different.
        if (soma.compareTo(BigDecimal.ZERO) == 0) {
            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        final String idMsg = MensagensValidador.MSG_CAMPOS_SALDO_PERIODICO_DIFERENTE_ZERO.name();
        final Campo campo = registro.getCampo("VL_SLD_INI");
        // getAdvertencia marks the inconsistency as a warning, not an error.
        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
