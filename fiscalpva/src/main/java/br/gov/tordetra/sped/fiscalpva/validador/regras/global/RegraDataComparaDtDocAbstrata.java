/*
 * Finds records whose date field fails a comparison chosen by a subclass. It runs a stored query
 * through the record DAO and turns each record the query returns into an error. Subclasses supply
 * the source register, an optional intermediate register, the date field, the comparator symbol
 * and the message id. validarRegistro sends these to the query as named parameters and picks one
 * of two query ids, depending on whether an intermediate register is given.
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
import java.util.List;

/**
 * Concrete subclasses differ only in the constant strings their abstract getters return; all
 * querying and error building happens here.
 */
public abstract class RegraDataComparaDtDocAbstrata  extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public abstract String getMensagemErro();
	/**
	 * The symbol returned here is sent to the query as COMPARADOR; the subclasses shown take it
	 * from EnumComparadoresSql.EnumComparadores.
	 */
	public abstract String getComparacaoQueGeraErro();	

	/**
	 * May return null, which makes validarRegistro select the query id without an intermediate
	 * register.
	 */
	public abstract String getRegistroIntermediario();
	public abstract String getRegistroFonte();
	public abstract String getCampoDataReferencia();
	
	
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// Parâmetros
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		// Objeto de persistência para registro
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		// Insere ID do registro no array de parâmetros
		parametros.add(new ParametroCampoValor("REGREFERENCIA", metadadosRegistro.getId()));
		// The intermediate register is added even when it is null, so the list always carries five
		// named parameters.
		parametros.add(new ParametroCampoValor("REGINTERMEDIARIO", getRegistroIntermediario()));
		parametros.add(new ParametroCampoValor("REGFONTE", getRegistroFonte()));		
		parametros.add(new ParametroCampoValor("CAMPODATAREFERENCIA", getCampoDataReferencia()));
		parametros.add(new ParametroCampoValor("COMPARADOR", getComparacaoQueGeraErro()));
		
		String idPesquisa = EnumQueries.REGRA_DATA_COMPARADOR_DT_DOC_REGISTRO.toString();
		
		// Example: the C113 rule returns C110 and keeps the default id, while the D410 rule
		// returns null and switches to the SEM_REG_INTERMEDIARIO query.
		if(getRegistroIntermediario() == null) {
			idPesquisa = EnumQueries.REGRA_DATA_COMPARADOR_DT_DOC_REGISTRO_SEM_REG_INTERMEDIARIO.toString();	
		}
		
		try {
			// Iterador de registro que será preenchido com os registros que apresentam inconsistências
			IIteradorRegistro iterador = registroDAO.executarPesquisa(metadadosRegistro, idPesquisa, parametros);
			
			// Each record the query returns yields exactly one error, and an empty result gives an
			// empty list.
			for(Registro r : iterador) {
				inconsistencias.add(getInconsistencia(r));
			}
			
			// Importante!!!
			iterador.fechar();
			
		} catch (ExcecaoAcessoPersistencia e) {
			// On a persistence failure the stack trace is printed and the errors collected up to
			// that point are returned.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	/**
	 * Builds the error from the message id, the record and the record's field named by
	 * getCampoDataReferencia, passing null as the factory's fourth argument.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMensagemErro();
		Campo campo = registro.getCampo(getCampoDataReferencia());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	/**
	 * Returns a new empty array on each call, so no extra fields are listed for the message.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
