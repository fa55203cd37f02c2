package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: Após preenchido Identificação da entidade no registro 0021, 
 * 				 preencher no mínimo um Identificador de ocorrência devedora no registro 0021.
 * @layout: IND_PJ_HAB=S
 */

public class Regra0021Preenchido extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	public Regra0021Preenchido(){
		
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Record 0020 is looked up in the session first, and persistence is queried only when the
		// session has no copy.
		Registro reg0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");
		
		if (reg0020 == null) {
			// registro 0020 fora da sessao: busca na persistencia
			try {
				reg0020 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0020"), new ArrayList());
			}catch (Exception e) {
				// On the create-bookkeeping screen record 0020 does not exist, so the failed
				// lookup is expected there and no stack trace is printed.
				if (!descritor.getId().equals("tela-criar-escrituracao")) // nao existe este registro na tela de criar escrituracao
					e.printStackTrace();
			}			
		}
		
		// With no record 0020 the rule does not apply and an empty list is returned.
		if (reg0020 == null) // Entende que se nao existe o registro 0020 no layout entao esse registro nao tera estas obrigatoriedades  
			return inconsistencias;

		// A missing IND_PJ_HAB field is read as "", so the rule then reports nothing.
		String indPjHab = reg0020.getCampo("IND_PJ_HAB")!=null ? reg0020.getCampo("IND_PJ_HAB").getValor():"";

		if(indPjHab.equals("S")){
			if(!isPreenchidoComMinimo(registro)){
				// The error is attached to IND_REPES, even though any non-REG field may satisfy
				// the rule.
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_0021_PREENCHIDO.name(), registro,registro.getCampo("IND_REPES"), null));
			}
		} 
		
		return inconsistencias;
		
	}

	
	
	
	/**
	 * True when at least one field other than REG holds exactly "S"; null values and any other
	 * text do not count.
	 */
	private boolean isPreenchidoComMinimo(Registro registro) {
		
		boolean isOk = false;
		//Verifica se ha uma flag preenchida com o valor S
		for (Campo campo : registro.getCampos()) {
			
			// REG holds the record type, not a flag, so it is never counted.
			if(campo.getID().equals("REG"))
				continue;
			
			if(campo.getValor()!=null && campo.getValor().equals("S")){
				isOk = true;
				break;
			}
				
		}
				
		return isOk;
	}




	public String[] getOutrosCamposMsg() {
		return null;
	}

}
