/*
 * Record-level rule that flags an empty DT_E_S when IND_OPER and DT_DOC are both filled and
 * UtilData.data1MaiorData2(DT_DOC, DT_FIN) holds, with DT_FIN taken from the 0000 record kept in
 * the session. validarRegistro reads the 0000 record and calls parse to fill the three value
 * fields before testing them. getInconsistencia builds the error, anchored on DT_E_S.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioDtEs extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	/**
	 * Values of the record being validated; parse copies them in and each call to validarRegistro
	 * overwrites them.
	 */
	private String dtDoc;
	private String dtES;
	private String indOper;
	/**
	 * Public and mutable field names read by parse; getInconsistencia and getOutrosCamposMsg still
	 * use the literal names, so changing these alone does not move the reported fields.
	 */
	public String campoDtDoc = "DT_DOC";//DATA_EMISSAO
	public String campoDtES = "DT_E_S";//DATA_ENTRADA
	public String campoIndOper = "IND_OPER";//TIPO_OPER
	
	
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The 0000 record must already be stored under this key; with no entry the cast yields
		// null and getCampo throws NullPointerException.
		Registro registro0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
		String dtFin0000 = registro0000.getCampo("DT_FIN").getValor();
		parse(registro);
		
		// Without an operation indicator or a document date, no check is made. Example: IND_OPER
		// "0", DT_DOC filled, DT_E_S empty and data1MaiorData2 true gives one inconsistency.
		if(!Campo.verificaVazio(indOper) && !Campo.verificaVazio(dtDoc)){
			
			if(Campo.verificaVazio(dtES) && UtilData.data1MaiorData2(dtDoc, dtFin0000)){
				inconsistencias.add(getInconsistencia(registro));
			}
			
		}
		
		return inconsistencias;
	}

	private void parse(Registro registro) {
		dtDoc = registro.getCampo(campoDtDoc).getValor();
		dtES = registro.getCampo(campoDtES).getValor();
		indOper = registro.getCampo(campoIndOper).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_DATA_MENOR_IGUAL_DT_FIN_0000.name();
		Campo campo = registro.getCampo("DT_E_S");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {"DT_DOC", "IND_OPER"}; 
		return outrosCampos;
	}

}
