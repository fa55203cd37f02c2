/*
 * Reports a warning for each record that the REGRA_NATUREZA_REF query finds, using the
 * reference-account table resolved from session records 0010 and 0020. The resolved name is the
 * query's only parameter. For each finding, getInconsistencia first records an entry through
 * UtilValidacao.insereRegistro9100 under rule id REGRA_NATUREZA_REF and then returns the warning.
 * If the table cannot be resolved, nothing is queried or recorded.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.DadosTabelaContasRef;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RegraNaturezaRef extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@SuppressWarnings("rawtypes")
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String nomeTabela = null;
		
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		Registro registro0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");
		
		nomeTabela = getNomeTabelaExterna(registro0010, registro0020);
		
		// A null name means the lookup's exception was already handled, so the result is an empty
		// list with no 9100 entries.
		if (nomeTabela == null) {
			return inconsistencias;
		}
		
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		// The external table name is the only value passed to the query; it is not scoped by
		// register id.
		parametros.add(new ParametroCampoValor("NOME_TABELA_EXTERNA", nomeTabela));

		IRegistroDAO registroDAO=persistencia.getRegistroDAO();

		try {

			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,EnumQueries.REGRA_NATUREZA_REF.toString(),parametros);

			Iterator ite = registros.iterator();

			Registro registro;

			while(ite.hasNext()) {
				
				registro=(Registro) ite.next();

				// Each row triggers getInconsistencia, which also writes a 9100 entry, so n rows
				// give n warnings and n entries.
				inconsistencias.add(getInconsistencia(registro));
			}

			// close() declares IOException, hence the multi-catch below.
			registros.close();


		} catch(ExcecaoAcessoPersistencia | IOException e) {
			// The warnings already collected are still returned, and 9100 entries written before
			// the failure remain.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}

		return inconsistencias;

	}

	/**
	 * Any exception, from the lookup or from reading the name, is handled here and turned into
	 * null.
	 */
	public String getNomeTabelaExterna(Registro registro0010, Registro registro0020) {

		String retorno = null;
		
		try {
			retorno = DadosTabelaContasRef.obterDadosTabelaContasRef(registro0010, registro0020, fabricaObjetos, descritor).getNomeTabela();
			
		} catch (Exception e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		
		return retorno;

	}
	
	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = MensagensValidador.MSG_NATUREZA_REF.name();
		
        String idRegra = "REGRA_NATUREZA_REF";
        

		Campo campo=registro.getCampo("COD_CTA_REF");

		// The 9100 entry is written before the warning is built, using the inherited descriptor,
		// session and occurrence control.
		UtilValidacao.insereRegistro9100(idRegra, idMsg, null, campo, registro, descritor, sessao, controleOcorrencia, null);
		
		// A warning, not an error, so this finding is reported as a warning rather than an error.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg,registro,campo,null);

	}
	
	/**
	 * No extra message fields.
	 */
	public String[] getOutrosCamposMsg() {
		return new String[] {};
	}

}
