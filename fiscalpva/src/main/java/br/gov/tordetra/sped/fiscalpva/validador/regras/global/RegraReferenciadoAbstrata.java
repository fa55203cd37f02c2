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
 * Aponta os registros cujo campo referenciado não é referenciado por nenhum
 * dos registros referenciantes informados em {@link #getReferencias()}.
 */
@SuppressWarnings("javadoc")
public abstract class RegraReferenciadoAbstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros{
	
	
	
	/**
	 * Retorna a mensagem de erro que será emitida em caso de referenciamento não encontrado
	 * @return
	 */
	public abstract String getMensagemErro();
	
	/**
	 * Retorna o nome do campo que será validado
	 * @return
	 */
	public abstract String getCampoReferenciado();
	
	/**
	 * Retorna a lista de possibilidades de referenciante para o dado campo
	 * @return
	 */
	public abstract ParametroCampoValor[] getReferencias();
	
	/**
	 * Runs after all records are read and returns one inconsistency per stored record of this type
	 * whose referenced field is not matched by any referencing record listed in getReferencias().
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// The "REGREFERENCIADO" and "CAMPOREFERENCIADO" names must match the placeholders in the
		// query templates fetched by registroDAO.getSql.
		parametros.add(new ParametroCampoValor("REGREFERENCIADO", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("CAMPOREFERENCIADO", getCampoReferenciado()));
		try {
			StringBuilder query_inicio_referenciantes = new StringBuilder();
			StringBuilder query_fim_referenciantes = new StringBuilder();
			List<ParametroCampoValor> parametrosReferenciantes = new ArrayList<ParametroCampoValor>();
			parametrosReferenciantes.add(new ParametroCampoValor("REGREFERENCIADO", metadadosRegistro.getId()));
			parametrosReferenciantes.add(new ParametroCampoValor("CAMPOREFERENCIADO", getCampoReferenciado()));
			// The array must hold at least one element, since index 0 is read below and an empty
			// array throws ArrayIndexOutOfBoundsException.
			ParametroCampoValor[] referencias = getReferencias();
			
			// Only the first reference fills the REFERENCIANTE0 parameters, so the opening
			// fragment is the same text on every pass of the loop.
			parametros.add(new ParametroCampoValor("REFERENCIANTE0ID", referencias[0].getId()));
			parametros.add(new ParametroCampoValor("REFERENCIANTE0VALOR", referencias[0].getValor()));
			for(int i=0;i<referencias.length;i++) {
				
				// One opening fragment is added per reference, giving as many opening fragments as
				// closing ones.
				query_inicio_referenciantes.append(registroDAO.getSql(EnumQueries.REGRA_REFERENCIADO_INICIO_REFERENCIANTES.toString(), parametros));				
			    
			    // Each pass adds another REFERENCIANTEID/REFERENCIANTEVALOR pair to the same list,
			    // so by pass i the list holds i+1 pairs of each name.
			    parametrosReferenciantes.add(new ParametroCampoValor("REFERENCIANTEID", referencias[i].getId()));
			    parametrosReferenciantes.add(new ParametroCampoValor("REFERENCIANTEVALOR", referencias[i].getValor()));
				query_fim_referenciantes.append(registroDAO.getSql(EnumQueries.REGRA_REFERENCIADO_FIM_REFERENCIANTES.toString(), parametrosReferenciantes));			    	    			    	
			}	
			parametros.add(new ParametroCampoValor("QUERY_INICIO_REFERENCIANTE", query_inicio_referenciantes.toString()));
			parametros.add(new ParametroCampoValor("QUERY_FIM_REFERENCIANTE", query_fim_referenciantes.toString()));
			// The two built fragments go in as text parameters of the REGRA_REFERENCIADO query,
			// which returns the records that are not referenced.
			IIteradorRegistro registrosNaoReferenciados = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_REFERENCIADO.toString(), parametros);
			
			for(Registro registro : registrosNaoReferenciados) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// The iterator is closed only when the loop finishes; a persistence failure is
			// propagated to the caller.
			registrosNaoReferenciados.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new RuntimeException(e);
		}
		
		return inconsistencias;
	}
	
	/**
	 * Reports the error on the referenced field of the record, with no extra message arguments.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMensagemErro();
		Campo campo = registro.getCampo(getCampoReferenciado());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	/**
	 * Retorna a lista de campos que serão passados para a mensagem
	 * Por padrão não passa nada, mas sobrescrevendo pode retornar os campos desejados
	 * @return
	 */
	public String[] getOutrosCamposMsg() {
		// An empty array, not null, so callers can loop over the result without a null check.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}	

}
