package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * Requires the field only when TIP_MET is "PCI00" and DAT_UTIL is "T"; both conditions must hold
 * together.
 */
public class RegraObrigatorioPci00DatUtil  extends ValidadorAbstrato implements IValidadorCampoConteudo{
	public Resultado validar(Campo campo, Registro registro) {
		String valorCampo = campo.getValor();
		String tipMet = registro.getCampo("TIP_MET").getValor();
		String datUtil = registro.getCampo("DAT_UTIL").getValor();
		
		// Only DAT_UTIL is checked for emptiness here; an empty or null TIP_MET with a filled
		// DAT_UTIL reaches the comparison below, which does not take it for "PCI00".
		if(Campo.verificaVazio(datUtil)){
			return new Sucesso();
		}
		
	
		// The field check comes first, so a filled field passes without looking at TIP_MET.
		if(Campo.verificaVazio(valorCampo) && "PCI00".equals(tipMet) && datUtil.equals("T")){
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_OBRIGATORIO_PCI00_DAT_UTIL.name(), registro, campo, null);
		}
		return new Sucesso();
	}
}
