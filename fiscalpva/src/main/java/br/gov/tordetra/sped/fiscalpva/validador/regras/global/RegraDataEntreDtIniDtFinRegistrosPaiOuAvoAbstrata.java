/*
 * Checks a record's reference date field against start and end date fields of a related register.
 * Subclasses name the registers and the three date fields. validarRegistro sends them to a stored
 * query as named parameters, choosing the REGISTRO_PAI query id when no intermediate register is
 * given and the REGISTRO_AVO id otherwise. Each record the query returns becomes an error that
 * points at the reference field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Concrete rules only return constant strings; the query choice, parameter building and error
 * creation all live in this class.
 */
public abstract class RegraDataEntreDtIniDtFinRegistrosPaiOuAvoAbstrata  extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public abstract String getMensagemErro();

	/**
	 * Null selects the PAI query id, and any other value keeps the AVO id.
	 */
	public abstract String getRegistroIntermediario();
	public abstract String getRegistroFonte();
	public abstract String getCampoDataReferencia();
	/**
	 * These names are sent to the query as CAMPODATAINICIAL and CAMPODATAFINAL.
	 */
	public abstract String getNomeCampoDataInicial();
	public abstract String getNomeCampoDataFinal();

	
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// Parâmetros
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		// Objeto de persistência para registro
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		// Insere ID do registro no array de parâmetros
		parametros.add(new ParametroCampoValor("REGREFERENCIA", metadadosRegistro.getId()));
		// Six parameters are always added, including the intermediate register when it is null.
		parametros.add(new ParametroCampoValor("REGINTERMEDIARIO", getRegistroIntermediario()));
		parametros.add(new ParametroCampoValor("REGFONTE", getRegistroFonte()));		
		parametros.add(new ParametroCampoValor("CAMPODATAINICIAL", getNomeCampoDataInicial()));
		parametros.add(new ParametroCampoValor("CAMPODATAFINAL", getNomeCampoDataFinal()));
		parametros.add(new ParametroCampoValor("CAMPODATAREFERENCIA", getCampoDataReferencia()));
		
		String idPesquisa = EnumQueries.REGRA_DATA_DT_INI_DT_FIN_PERIODO_EM_REGISTRO_AVO.toString();
		
		// Example: the K235 rule returns K230 and keeps the AVO query, while the K210 rule returns
		// null and switches to the PAI query.
		if(getRegistroIntermediario() == null) {
			idPesquisa = EnumQueries.REGRA_DATA_DT_INI_DT_FIN_PERIODO_EM_REGISTRO_PAI.toString();	
		}
		
		try {
			// Iterador de registro que será preenchido com os registros que apresentam inconsistências
			IIteradorRegistro iterador = registroDAO.executarPesquisa(metadadosRegistro, idPesquisa, parametros);
			
			// One error is added per returned record, so a query that returns no records gives an
			// empty list.
			for(Registro r : iterador) {
				inconsistencias.add(getInconsistencia(r));
			}
			
			// Importante!!!
			iterador.fechar();
			
		} catch (ExcecaoAcessoPersistencia e) {
			// On failure the trace is printed, and errors collected before it are still returned.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	/**
	 * Unlike the DtDoc comparison base, this passes a fifth argument: a one-element list holding
	 * the reference field name. It is passed along with the field itself and a null fourth
	 * argument.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMensagemErro();
		Campo campo = registro.getCampo(getCampoDataReferencia());
		return FabricaInconsistencia.getSingleton().getErro(
				 idMsg
			 	,registro
			 	,campo
			 	,null
			 	,Arrays.asList(getCampoDataReferencia())
				);
	}	
	
	/**
	 * Returns a new empty array on each call.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
