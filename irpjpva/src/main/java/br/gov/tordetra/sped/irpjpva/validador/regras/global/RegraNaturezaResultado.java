/*
 * Flags, after all records are read, each record returned by the REGRA_NATUREZA_RESULTADO query as
 * an error on its COD_CTA_REF field. The 0010 and 0020 records kept in the session are used to
 * pick the referential accounts table through DadosTabelaContasRef. That table's name is passed to
 * the query as NOME_TABELA_EXTERNA. When no name is obtained, the rule reports nothing.
 * Persistence failures go to TratadorExcecao, and the inconsistencies gathered up to that point
 * are returned.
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
import java.util.List;

/*
<Regra>
	<Nome>REGRA_NATUREZA_RESULTADO</Nome>
	<Grupo>Global</Grupo>
	<Titulo>Plano contábil pertençe à família L300</Titulo>
	<enunciado>O primeiro byte do código da conta de resultado [COD_CTA_REF do registro I050] deve pertencer à família L300 quando o campo TIP_ESC_PRE do registro 0010 for informado igual a "C".</enunciado>
</Regra>
 */
public class RegraNaturezaResultado extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Returns a new empty array on each call, so no further fields are named for this rule's
	 * message.
	 */
	public String[] getOutrosCamposMsg() {
		return new String[] {};
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String nomeTabela= null;

		// Both header records are read from the session under these keys and passed unchanged to
		// the table lookup.
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		Registro registro0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");

		nomeTabela = getNomeTabelaExterna(registro0010, registro0020);
		
		// A null name, for instance when the lookup threw, skips the query entirely and yields an
		// empty list.
		if (nomeTabela == null) {
			return inconsistencias;
		}

		final List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("NOME_TABELA_EXTERNA", nomeTabela));

		final IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		IIteradorRegistro registros = null;

		try {
			// Each row the query yields becomes exactly one error; with no rows the list stays
			// empty.
			registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_NATUREZA_RESULTADO.toString(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.close();
		} catch (ExcecaoAcessoPersistencia | IOException e) {
			// IO and persistence errors are handed to the handler instead of being thrown, so the
			// caller still receives any inconsistencies added before the failure.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}

		return inconsistencias;
	}
	
	/**
	 * Returns the table name, or null when obtaining the table data throws; every exception is
	 * passed to TratadorExcecao and not rethrown.
	 */
	public String getNomeTabelaExterna(Registro registro0010, Registro registro0020) {
		String retorno = null;
		
		try {
			retorno = DadosTabelaContasRef.obterDadosTabelaContasRef(registro0010, registro0020, fabricaObjetos, descritor).getNomeTabela();
		} catch(Exception e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return retorno;
	}


	/**
	 * Builds an error under MSG_NATUREZA_RESULTADO that points at the record's COD_CTA_REF field,
	 * with null as the last argument.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_NATUREZA_RESULTADO.name();
		Campo campo = registro.getCampo("COD_CTA_REF");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

}
