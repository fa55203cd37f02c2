/*
 * Flags child records whose CST_ICMS conflicts with their ICMS fields, reporting a warning for
 * each record a persisted query returns. Subclasses supply only the parent and child record codes.
 * validarRegistro may first return early for C170 metadata when the period start stored in the
 * session's 0000 record is on or after 1 April 2023. Otherwise it binds REGPAI and REGFILHO and
 * runs a named query, switching to REGRA_CST_ICMS_CAMPOS_ICMS_SEM_IND_OPER when the parent is
 * D400.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class RegraCstIcmsCamposIcmsComCodSitAbstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	/**
	 * Field each warning is attached to, looked up by name on every flagged record.
	 */
	private String campoCorrespondente = "CST_ICMS";

	/**
	 * The value returned here is bound as REGPAI, and a return of D400 also changes which query
	 * runs.
	 */
	public abstract String getRegistroPai();

	public abstract String getRegistroFilho();

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		//Rotina que verifica se o periodo e maior ou igual a 04-2023
		if(metadadosRegistro.getId().equals("C170")) {
		    
			Date primeiroAbril2023_dt = new Date();
	        Date dtIni0000_dt = new Date();
			
			// Precondition: the session holds a Registro under Registro0000 whose DT_INI field is
			// written as ddMMyyyy.
			Registro registro0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");
			String dtIni0000 = registro0000.getCampo("DT_INI").getValor();
			String primeirAbril2023_st =  "01042023";
	        DateFormat formatador = new SimpleDateFormat("ddMMyyyy");		     
	        // If either string fails to parse, the exception is silently dropped and the query
	        // below runs as though the period started earlier.
	        try {
	            primeiroAbril2023_dt = formatador.parse(primeirAbril2023_st);
	            dtIni0000_dt = formatador.parse(dtIni0000);
	            // Example: DT_INI 15052023 parses to 15 May 2023, which is on or after 1 April
	            // 2023, so an empty list is returned and no query runs; 31032023 is earlier, so
	            // the check goes on.
	            if(dtIni0000_dt.compareTo(primeiroAbril2023_dt) >= 0) {
	            	return inconsistencias;           	
	            }
	           	              
	        } catch (ParseException e) {}
    }
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		parametros.add(new ParametroCampoValor("REGPAI", this.getRegistroPai()));
		parametros.add(new ParametroCampoValor("REGFILHO", this.getRegistroFilho()));
		String idPesquisa = EnumQueries.REGRA_CST_ICMS_CAMPOS_ICMS.toString();
		// Among the shown subclasses, only D410 has D400 as its parent, so only that one uses the
		// alternative query.
		if (this.getRegistroPai().equals("D400")) {
			idPesquisa = EnumQueries.REGRA_CST_ICMS_CAMPOS_ICMS_SEM_IND_OPER.toString();
		}
		try {
			// The query does all the filtering: each record it yields becomes a warning. On a
			// persistence failure, the stack trace is printed and the partial list is returned.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, idPesquisa, parametros);
			for(Registro registro : registros){
				inconsistencias.add(this.getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}
	
	/**
	 * Builds a warning rather than an error, with no extra message argument.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_CST_ICMS_CAMPOS_ICMS.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	/**
	 * No additional fields are supplied for the message.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}
}
