/*
 * Reports one error for each record that a stored query returns for the validated register, each
 * pointing at its COD_CTA_REF field. The table name for the query is resolved from records 0010
 * and 0020, which are read from the session. That name is passed to the query along with the
 * register id and the id of the register's parent. If no name can be resolved, no query is run.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.DadosTabelaContasRef;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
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

public class RegraNaoExisteCodCtaRef extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias=new ArrayList<Inconsistencia>();

		String nomeTabela = null;
		
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		Registro registro0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");
		
		nomeTabela = getNomeTabelaExterna(registro0010, registro0020);

		// A null name means the lookup failed and getNomeTabelaExterna has already handled the
		// exception, so the rule ends here with an empty list.
		if (nomeTabela == null) {
			return inconsistencias;
		}
		
		List<ParametroCampoValor> parametros=new ArrayList<ParametroCampoValor>();

		parametros.add(new ParametroCampoValor("TABELA",nomeTabela));
		parametros.add(new ParametroCampoValor("REG",metadadosRegistro.getId()));
		// The parent's id is read without a null check, so the validated register must have parent
		// metadata.
		parametros.add(new ParametroCampoValor("REG_PAI",metadadosRegistro.getMetadadosRegistroPai().getId()));
		
		IRegistroDAO registroDAO=persistencia.getRegistroDAO();

		try {
			String query = EnumQueries.REGRA_NAO_EXISTE_COD_CTA_REF_K.toString();
			
			// The K query is the default; only register id J051 selects the J query.
			if(metadadosRegistro.getId().equals("J051"))
				query = EnumQueries.REGRA_NAO_EXISTE_COD_CTA_REF_J.toString();
			
			IIteradorRegistro registros=registroDAO.executarPesquisa(metadadosRegistro,query,parametros);

			Iterator ite=registros.iterator();

			Registro registro;

			// Every row returned is already an offending record: one row gives one error, with no
			// filtering here.
			while(ite.hasNext()) {
				registro=(Registro) ite.next();

				inconsistencias.add(getInconsistencia(registro));
			}

			// close() can throw IOException, which is why that exception is caught below.
			registros.close();


		} catch(ExcecaoAcessoPersistencia | IOException e) {
			// On either failure, the errors collected so far are returned.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}

		return inconsistencias;

	}

	/**
	 * Any exception from the lookup goes to the handler and null is returned, which
	 * validarRegistro treats as nothing to check.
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

		String idMsg = MensagensValidador.MSG_NAO_EXISTE_COD_CTA_REF.name();

		Campo campo=registro.getCampo("COD_CTA_REF");

		return FabricaInconsistencia.getSingleton().getErro(idMsg,registro,campo,null);

	}

	/**
	 * Empty array: the message takes no extra fields.
	 */
	public String[] getOutrosCamposMsg() {
		return new String[] {};
	}

}
