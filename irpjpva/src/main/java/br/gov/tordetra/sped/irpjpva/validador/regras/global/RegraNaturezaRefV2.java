/*
 * Reports a finding for each record returned by a reference-nature query against the account table
 * resolved from session records 0010 and 0020. The query text comes from getQuery and the
 * finding's kind from getInconsisencia, so subclasses can change either without repeating the
 * lookup, the parameter or the loop. Every finding is first recorded through
 * UtilValidacao.insereRegistro9100 under rule id REGRA_NATUREZA_REF_V2, whatever the subclass.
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

public class RegraNaturezaRefV2 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@SuppressWarnings("rawtypes")
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String nomeTabela = null;
		
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		Registro registro0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");
		
		nomeTabela = getNomeTabelaExterna(registro0010, registro0020);
		
		// Without a table name, the rule skips the query and returns an empty list.
		if (nomeTabela == null) {
			return inconsistencias;
		}
		
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		// NOME_TABELA_EXTERNA is the only parameter, so any query returned by getQuery must use
		// that name and need no other.
		parametros.add(new ParametroCampoValor("NOME_TABELA_EXTERNA", nomeTabela));

		IRegistroDAO registroDAO=persistencia.getRegistroDAO();

		try {

			// Calls the overridable getQuery, so a subclass runs its own query over the same loop.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,getQuery(),parametros);

			Iterator ite = registros.iterator();

			Registro registro;

			while(ite.hasNext()) {
				
				registro = (Registro) ite.next();

				inconsistencias.add(getInconsistencia(registro));
			}

			// close() declares IOException, hence the multi-catch below.
			registros.close();


		} catch(ExcecaoAcessoPersistencia | IOException e) {
			// On failure, the findings gathered so far are returned.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}

		return inconsistencias;

	}

	/**
	 * The V2 query; subclasses override this to swap the query.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_NATUREZA_REF_V2.toString();
	}

	/**
	 * Any exception is handled here and null is returned, which makes validarRegistro skip the
	 * check.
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

        // The message id is the same one RegraNaturezaRef uses; only the rule id tells the two
        // apart in the 9100 entry.
        String idMsg = MensagensValidador.MSG_NATUREZA_REF.name();
		
        String idRegra = "REGRA_NATUREZA_REF_V2";
        
		Campo campo=registro.getCampo("COD_CTA_REF");

		// The 9100 entry is written before the finding is built, so it exists whether the subclass
		// hook makes a warning or an error.
		UtilValidacao.insereRegistro9100(idRegra, idMsg, null, campo, registro, descritor, sessao, controleOcorrencia, null);

        return getInconsisencia(registro, idMsg, campo);

    }

    /**
     * Default finding is a warning; a subclass overrides this to change the severity.
     */
    protected Inconsistencia getInconsisencia(Registro registro, String idMsg, Campo campo) {
        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg,registro,campo,null);
    }

	/**
	 * No extra message fields.
	 */
	public String[] getOutrosCamposMsg() {
		return new String[] {};
	}

}
