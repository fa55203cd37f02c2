/*
 * Recomputes VL_ICMS as VL_BC_ICMS times ALIQ_ICMS divided by 100. The result is rounded to the
 * number of decimal places declared for VL_ICMS, and an error is reported when it differs from the
 * informed value by more than the configured tolerance. parse fills the three amount fields,
 * validarRegistro stores the result in valorCalculado, and getInconsistencia puts that stored
 * value in the message. Because of this, getInconsistencia gives a meaningful value only after
 * validarRegistro has run on the same record.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.sped.fiscalpva.validador.regras.global.EnumComparadoresSql;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * O campo VL_ICMS será validado, realizando o cálculo do seu percentual com o campo VL_BC_ICMS
 * e a sua alíquota ALIQ_ICMS. Será aceito um pequeno erro de tolerância decorrente do
 * arredondamento na apuração do campo.
 */
public class RegraValidaCalculoVlICMS extends ValidadorAbstrato implements IValidadorAoLerRegistro 
{
    /**
     * Overwritten by parse on every call, so these fields only hold the values of the record being
     * validated.
     */
    private BigDecimal vlICMS;
    private BigDecimal vlBCICMS;
    private BigDecimal aliqICMS;
    
    /**
     * Holds the last computed amount, which getInconsistencia reads when it builds the message.
     */
    public BigDecimal valorCalculado;

    public List<Inconsistencia> validarRegistro(Registro registro) 
    {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        parse(registro);

        // Example: base 1000,00 and rate 18,00 give 18/100 = 0.18, and 1000.00 × 0.18 = 180.0000,
        // which becomes 180.00 at two decimal places. With HALF_EVEN, 0.125 rounds to 0.12.
        valorCalculado = vlBCICMS.multiply(aliqICMS.divide(new BigDecimal("100"))).setScale(registro.getMetadadosRegistro().getMetadadosCampo("VL_ICMS").getCasasDecimais(), RoundingMode.HALF_EVEN);
        // Only a difference strictly greater than the tolerance is an error; a difference equal to
        // it passes.
        if (valorCalculado.subtract(vlICMS).abs().compareTo(new BigDecimal(EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador())) > 0) {
            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;
    }

    private void parse(Registro registro) {
        vlICMS = converte(registro.getCampo("VL_ICMS").getValor());
        vlBCICMS = converte(registro.getCampo("VL_BC_ICMS").getValor());
        aliqICMS = converte(registro.getCampo("ALIQ_ICMS").getValor());
    }

    /**
     * An empty value becomes zero, so a missing base or rate gives a computed value of 0.
     */
    private BigDecimal converte(String campo) {
        if (!Campo.verificaVazio(campo)) {
            return new BigDecimal(campo.replace(",", "."));
        } else {
            return BigDecimal.ZERO;
        }
    }
    
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VALIDA_CALCULO_VL_ICMS.name();
        Campo campo = registro.getCampo("VL_ICMS");
        // The expected value is shown with a comma as the decimal mark, for example 180.00 becomes
        // "180,00".
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado.toPlainString().replace('.', ','));
    }

	/**
	 * Names the extra fields that are cited in the message.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {"VL_BC_ICMS", "ALIQ_ICMS"};

		return outrosCampos;
	}

}
