/*
 * Flags child records whose CST_ICMS conflicts with their ST fields, producing one warning per
 * record that the REGRA_CST_ICMS_CAMPOS_ICMS_ST query returns. Subclasses supply only the parent
 * and child codes, bound as REGPAI and REGFILHO. For C170 metadata, validarRegistro first compares
 * the session's 0000 period start with 1 April 2023 and skips the query when the period starts on
 * or after that date. Unlike the ICMS-field variant, this rule always runs the same query,
 * whatever the parent.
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

public abstract class RegraCstIcmsCamposStComCodSitAbstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	/**
	 * Field each warning points to, resolved by name on every flagged record.
	 */
	private String campoCorrespondente = "CST_ICMS";

	/**
	 * The value returned here goes into the query unchanged as REGPAI.
	 */
	public abstract String getRegistroPai();

	public abstract String getRegistroFilho();

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
	    //Rotina que verifica se o periodo e maior ou igual a 04-2023
	    if(metadadosRegistro.getId().equals("C170")) {
 	    
            Date primeiroAbril2023_dt = new Date();
            Date dtIni0000_dt = new Date();
        
			// Precondition: a Registro is stored in the session as Registro0000 and carries DT_INI
			// in ddMMyyyy form.
			Registro registro0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");
			String dtIni0000 = registro0000.getCampo("DT_INI").getValor();
			String primeirAbril2023_st =  "01042023";
	        DateFormat formatador = new SimpleDateFormat("ddMMyyyy");       
	        try {
	            primeiroAbril2023_dt = formatador.parse(primeirAbril2023_st);
	            dtIni0000_dt = formatador.parse(dtIni0000);
	            // Example: DT_INI 01042023 compares equal to the cut-off, so this branch returns
	            // an empty list; 01032023 is earlier and falls through to the query.
	            if(dtIni0000_dt.compareTo(primeiroAbril2023_dt) >= 0) {
	            	//Isto verifica se abrangencia do arquivo Sped e menor ou maior que 01/04/2023
	            	return inconsistencias;        	
	            }          
	        } catch (ParseException e) {
	            // After a parse failure the trace is printed and validation carries on to the
	            // query.
	            e.printStackTrace();
	        }
	    }

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		parametros.add(new ParametroCampoValor("REGPAI", this.getRegistroPai()));
		parametros.add(new ParametroCampoValor("REGFILHO", this.getRegistroFilho()));
		try {
			// Every record the query yields becomes a warning, with no further filtering here. If
			// the query fails, the trace is printed and the warnings collected so far are
			// returned.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CST_ICMS_CAMPOS_ICMS_ST.toString(), parametros);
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
	 * Produces a warning rather than an error, with no extra message argument.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_CST_ICMS_CAMPOS_ST.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	/**
	 * No further fields are offered for the message.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}
}
