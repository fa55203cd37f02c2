/*
 * Runs the initial-balance check of RegraValidaBalancoSaldoIni, inherited unchanged, but reports
 * each mismatch as an error instead of a warning.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RegraValidaBalancoSaldoIni7001V4 extends RegraValidaBalancoSaldoIni {
    /**
     * Only getErro replaces getAdvertencia; the message id, the VL_CTA_INI field and the SAL_INI
     * plus LCTO value match the parent. The inherited loop still caps how many errors are found by
     * the warning maximum.
     */
    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VALIDA_BALANCO_SALDO_INI.name();
        Campo campo = registro.getCampo("VL_CTA_INI");
        BigDecimal saldo = registro.getCampo("SAL_INI").getBigDecimal(2);
        BigDecimal lcto = registro.getCampo("LCTO").getBigDecimal(2);
        String valorCalculado = saldo.add(lcto).setScale(2, RoundingMode.HALF_UP).toPlainString().replace('.', ',');
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado);
    }
}
