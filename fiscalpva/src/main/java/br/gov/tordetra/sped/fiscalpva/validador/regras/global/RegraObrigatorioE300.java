/*
 * Finds the UFs selected by the query that getQuery names, then either creates E300 records for
 * them or reports them as missing. gerarRegistro inserts one E300 per returned UF, dated from the
 * session's Registro0000. It then adds an E310 under each E300 that the REGRA_E300_SEM_E310 query
 * returns. validarRegistro instead joins all the returned UFs into a single error on the first
 * E001. Both paths get their rows from executarPesquisa, so subclasses only need to change
 * getQuery.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorRegistrosFaltantes;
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
 * Verificar se existe um registro E300 para cada UF declarada em E200. Se não
 * existir deve criar o registro com os campos UF do E200, DT_INI e DT_FIN do
 * 0000.
 */
public class RegraObrigatorioE300 extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorRegistrosFaltantes {

	/**
	 * Subclasses override this to change which UFs both gerarRegistro and validarRegistro act on.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_OBRIGATORIO_E300.toString();
	}

	public void gerarRegistro(MetadadosRegistro metadadosRegistro)
			throws ExcecaoAcessoPersistencia {
		IIteradorRegistro registros = executarPesquisa();
		// Expects the session to hold the Registro0000 under this key. Its DT_INI and DT_FIN are
		// read once and copied into every generated E300.
		Registro registro0000 = (Registro) this.sessao
				.getObjetoNaSessao("Registro0000");
		String dtIni = registro0000.getCampo("DT_INI")
				.getValor();
		String dtFin = registro0000.getCampo("DT_FIN")
				.getValor();
		for (Registro registro : registros) {
			// The E300 gets 1 as its first constructor argument. The E310 step below puts the
			// found E300's id in that same position.
			Registro registroE300 = new Registro(1l, metadadosRegistro, false);
			// Field 0 of each query row holds the UF that is copied into the new E300.
			registroE300.getCampo("UF").setValor(
					registro.getCampo(0).getValor());
			registroE300.getCampo("DT_INI").setValor(dtIni);
			registroE300.getCampo("DT_FIN").setValor(dtFin);
			this.persistencia.getRegistroDAO().inserir(registroE300);
		}
		registros.fechar();
		
		/* Geração automática de E310 para os E300 que não o possuem */
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		registros = null;
		try {
			// This query runs after the E300 inserts, so it sees the records just created.
			registros = registroDAO.executarPesquisa(metadadosRegistro, 
					EnumQueries.REGRA_E300_SEM_E310.toString(), parametros);
			MetadadosRegistro metadadosRegistroE310 = this.descritor.getMetadadosRegistro("E310");
			for (Registro registro : registros) {
				// Each E310 is built with the returned E300's id as its first argument.
				Registro registroE310 = new Registro(registro.getId(), metadadosRegistroE310, false);
				this.persistencia.getRegistroDAO().inserir(registroE310);
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
	}

	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) {
		IIteradorRegistro registros = executarPesquisa();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// Each UF is appended followed by " ,". For example, SP and RJ give "SP ,RJ ,", and
			// the substring below removes the last two characters to leave "SP ,RJ".
			String ufs = "";
			for (Registro registro : registros) {
				ufs += registro.getCampo(0).getValor() + " ,";
			}
			// When no UF is returned, no error is raised. Otherwise exactly one inconsistency
			// covers all the UFs, attached to the first E001 record.
			if (!ufs.equals("")) {
				Registro registro = registroDAO
						.selecionarPrimeiroRegistro(this.descritor
								.getMetadadosRegistro("E001"), null);
				ufs = ufs.substring(0, ufs.length() - 2);
				inconsistencias.add(getInconsistencia(registro, ufs));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	/**
	 * Fetches the SQL text of the municipality query and binds it as COD_MUN_CONSIDERANDO_0175 for
	 * the query that getQuery names. On a persistence failure it prints the stack trace and
	 * returns null.
	 */
	private IIteradorRegistro executarPesquisa() {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		String codMunConsiderando0175 = registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175_A7E2V1.toString(), 
				new ArrayList<ParametroCampoValor>());
		parametros.add(new ParametroCampoValor("COD_MUN_CONSIDERANDO_0175", codMunConsiderando0175));
		IIteradorRegistro registros = null;
		try {
			registros = registroDAO.executarPesquisa(getQuery(), parametros);
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return registros;
	}

	/**
	 * Builds a parent-level error through getErroPai, labelled E300 on the given record, with the
	 * UF list as its only message argument.
	 */
	public Inconsistencia getInconsistencia(Registro registro, String ufs) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_E300.name();
		return FabricaInconsistencia
				.getSingleton()
				.getErroPai(idMsg, registro, "E300",
						Arrays.asList(new String[] { ufs }));
	}

	public String[] getOutrosCamposMsg() {
		// Returns null; this rule supplies no extra field names.
		return null;
	}

}
