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
 * Rejects a positive cane-residue quantity when TP_RESIDUO is 02, 03 or 04. An empty quantity
 * counts as zero and an empty TP_RESIDUO passes without checks; TP_RESIDUO is read by name from
 * the same record.
 */
public class RegraValidaQtdResiduoCana implements IValidadorCampoConteudo {
	
	/**
	 * Per-call values, overwritten on every validar call.
	 */
	private String tpResiduo;
	private BigDecimal qtdResiduoCana;
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		
		if (Campo.verificaVazio(campo.getValor()) == true){
			qtdResiduoCana = BigDecimal.ZERO;
		}else{
			qtdResiduoCana = Campo.converte2BigDecimal(campo.getValor(), campo.getMetadadosCampo().getCasasDecimais());
		}
		
		tpResiduo = registro.getCampo("TP_RESIDUO").getValor();
		
		// A zero or negative quantity passes for every type. Example: TP_RESIDUO 03 with 1,0 is
		// reported, while 01 with 1,0 passes.
		if (Campo.verificaVazio(tpResiduo))
			return new Sucesso();
		else if ((tpResiduo.equals("02") || tpResiduo.equals("03") || tpResiduo.equals("04")) && (qtdResiduoCana.compareTo(BigDecimal.ZERO) > 0))
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_QTD_RESIDUO_CANA.name(), registro, campo, null);
		
		return new Sucesso();
	}

	public void parametrizar(Map<String, Object> parametros) {}

}
