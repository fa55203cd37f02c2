/*
 * Record-level rule that requires COD_NCM when IND_ATIV of the 0000 record in the session is "0"
 * and TIPO_ITEM is none of 07, 08, 09, 10 or 99. validarRegistro calls parse for the item fields,
 * then reads IND_ATIV on every call. An empty IND_ATIV or TIPO_ITEM ends the check with no error.
 * The inconsistency is anchored on COD_NCM, with TIPO_ITEM listed as a related field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioNCM extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	private String codNcm;
	private String tipoItem;
	/**
	 * Read from the 0000 record on each call, not by parse.
	 */
	private String indAtiv0000;
	
	public List<Inconsistencia>validarRegistro(Registro registro){
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>(); 
		
		parse(registro);
		
		// The 0000 record must be stored under this key before any item is validated; a null
		// lookup throws at getCampo.
		Registro registro0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
		indAtiv0000 = registro0000.getCampo("IND_ATIV").getValor();
		//Regra se IND_ATIV não tiver preenchimento suspende a validação
		if(Campo.verificaVazio(indAtiv0000)){
			return inconsistencias;
		}
		//Regra se TIPO_ITEM não tiver preenchimento suspende a validação
		if(Campo.verificaVazio(tipoItem)){
			return inconsistencias;
		}
		//Regra se COD_NCM está vazio e o IND_ATIV é =0 , porém, não há preenchimento só se for tipo 07, 08, 09, 10, 99
		if(Campo.verificaVazio(codNcm) && indAtiv0000.equals("0") &&!tipoItem.equals("07") && !tipoItem.equals("08") && !tipoItem.equals("09") && !tipoItem.equals("10") && !tipoItem.equals("99")){
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	private void parse(Registro registro) {
		codNcm = registro.getCampo("COD_NCM").getValor();
		tipoItem = registro.getCampo("TIPO_ITEM").getValor();		
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_NCM.name();
		Campo campo = registro.getCampo("COD_NCM");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {"TIPO_ITEM"}; 
		
		return outrosCampos;
	}

}
