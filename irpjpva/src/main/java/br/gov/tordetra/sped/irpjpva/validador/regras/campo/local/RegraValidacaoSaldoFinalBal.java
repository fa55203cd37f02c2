/*
 * Applies the same opening plus credits minus debits check as the plain final-balance rule to the
 * VAL_CTA_REF_* fields. Only records whose TIPO is "A" can fail, and a mismatch beyond 0.5 reports
 * MSG_VALIDACAO_SALDO_FINAL with the expected balance.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.math.BigDecimal;
import java.util.Map;

public class RegraValidacaoSaldoFinalBal implements IValidadorCampoConteudo
{

	public Resultado validar(final Campo campo, final Registro registro)
	{
		final String valorCampo = campo.getValor();
		final String tipo = registro.getCampo("TIPO").getValor();
		final String valCtaRefIni = registro.getCampo("VAL_CTA_REF_INI").getValor();
		final String indValCtaRefIni = registro.getCampo("IND_VAL_CTA_REF_INI").getValor();
		final String valCtaRefDeb = registro.getCampo("VAL_CTA_REF_DEB").getValor();
		final String valCtaRefCred = registro.getCampo("VAL_CTA_REF_CRED").getValor();
		final String indValCtaRefFin = registro.getCampo("IND_VAL_CTA_REF_FIN").getValor();
		
		if (Campo.verificaVazio(valorCampo)) {
			return new Sucesso();
		} else if (Campo.verificaVazio(tipo)) {
			return new Sucesso();
		} else if (Campo.verificaVazio(valCtaRefIni) || Campo.verificaVazio(indValCtaRefIni)) {
			return new Sucesso();
		} else if (Campo.verificaVazio(valCtaRefCred) || Campo.verificaVazio(valCtaRefDeb)) {
			return new Sucesso();
		} else if (Campo.verificaVazio(indValCtaRefFin)) {
			return new Sucesso();
		}

		BigDecimal sldIni = new BigDecimal(valCtaRefIni.replace(',', '.'));
		if (indValCtaRefIni.equals("D")) {
			sldIni = sldIni.negate();
		}
		
		BigDecimal sldFin = new BigDecimal(valorCampo.replace(',', '.'));
		if (indValCtaRefFin.equals("D")) {
			sldFin = sldFin.negate();
		}

		BigDecimal deb = new BigDecimal(valCtaRefDeb.replace(',', '.'));
		BigDecimal cred = new BigDecimal(valCtaRefCred.replace(',', '.'));

		
		BigDecimal total = sldIni.add(cred).subtract(deb);
		
		// For any TIPO other than "A", the total is computed but never compared, so those records
		// always pass. Example: opening "10,00" D, credits "5,00" and debits "0,00" give -5.00.
		// With TIPO "A" and final "7,00" D, the difference of 2.00 is an error with expected "5,00
		// D".
		if (tipo.equals("A")) {
			if (sldFin.subtract(total).abs().compareTo(new BigDecimal(0.5)) > 0) {
				String valorEsperado = total.abs().toPlainString().replace('.', ',');
				if (total.compareTo(BigDecimal.ZERO) < 0) {
					valorEsperado = valorEsperado + " D";
				} else {
					valorEsperado = valorEsperado + " C";
				}
				return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDACAO_SALDO_FINAL.name(), registro, campo, valorEsperado);
			}
		}
		
		return new Sucesso();
		
	}	

    public void parametrizar(Map<String, Object> params) { }
    
}
