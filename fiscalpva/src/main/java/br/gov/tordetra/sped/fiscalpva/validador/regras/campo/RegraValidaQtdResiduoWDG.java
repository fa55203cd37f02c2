package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Rejects a positive WDG-residue quantity when TP_RESIDUO is 01 or 02. An empty quantity counts as
 * zero, and an empty TP_RESIDUO passes at once; the type is read by name from the same record.
 */
public class RegraValidaQtdResiduoWDG implements IValidadorCampoConteudo {
	
	/**
	 * Per-call values, overwritten on every validar call.
	 */
	private String tpResiduo;
	private BigDecimal qtdResiduoWdg;

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		
		if (Campo.verificaVazio(campo.getValor()) == true){
			qtdResiduoWdg = BigDecimal.ZERO;
		}else{
			qtdResiduoWdg = Campo.converte2BigDecimal(campo.getValor(), campo.getMetadadosCampo().getCasasDecimais());
		}
		
		tpResiduo = registro.getCampo("TP_RESIDUO").getValor();
		
		// Example: TP_RESIDUO 02 with 0,5 is reported; TP_RESIDUO 03 with 0,5 passes, as does 01
		// with 0.
		if (Campo.verificaVazio(tpResiduo))
			return new Sucesso();
		else if ((tpResiduo.equals("01") || tpResiduo.equals("02")) && (qtdResiduoWdg.compareTo(BigDecimal.ZERO) > 0))
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_QTD_RESIDUO_WDG.name(), registro, campo, null);
		
		return new Sucesso();
	}

	public void parametrizar(Map<String, Object> parametros) {}

}
