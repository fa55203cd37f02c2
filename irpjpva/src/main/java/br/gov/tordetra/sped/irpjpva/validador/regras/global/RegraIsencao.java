/*
 * Checks exemption after all records are read, but only when record 0020 marks profit from
 * exploration or a reduction/exemption. The check is skipped if any record of the validated
 * register has IND_ATIV "01". Two independent tests can then each add a warning: a P230 record
 * with CODIGO "6" and VALOR above zero, and any row from the REGRA_ISENCAO query on the parent
 * register. That gives up to two warnings, both attached to the first parent record. Each warning
 * also writes a 9100 record that refers to register X280.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraIsencao extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			// A regra só se aplica quando o 0020 indica lucro da exploração
			// ou isenção/redução
			Registro registro0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");

			// Record 0020 must be in the session under "Registro0020". If it is absent, the lookup
			// returns null and this call throws.
			String indLucExp = registro0020.getCampo("IND_LUC_EXP").getValor();

			String indRedIsen = registro0020.getCampo("IND_RED_ISEN").getValor();

			// A null value counts as not "S". For example, IND_LUC_EXP "N" with IND_RED_ISEN "S"
			// goes on, while "N" and "N" returns the empty list.
			if (!"S".equals(indLucExp) && !"S".equals(indRedIsen)) {
				return inconsistencias;
			}

			List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();

			FiltroCampoValorComparador filtro = new FiltroCampoValorComparador("IND_ATIV", "01", EnumComparadores.IGUAL);

			filtros.add(filtro);

			// Counts the records of the validated register with IND_ATIV equal to "01". Any such
			// record ends the check with no warnings.
			long qtd = registroDAO.selecionarQuantidade(metadadosRegistro, filtros);

			if (qtd != 0) {
				return inconsistencias;
			}

			// A new list is used so the IND_ATIV filter is not applied to the P230 count.
			filtros = new ArrayList<FiltroCampoValorComparador>();

			filtro = new FiltroCampoValorComparador("CODIGO", "6", EnumComparadores.IGUAL);

			filtros.add(filtro);

			filtro = new FiltroCampoValorComparador("VALOR", "0", EnumComparadores.MAIOR);

			filtros.add(filtro);

			qtd = registroDAO.selecionarQuantidade((descritor.getMetadadosRegistro("P230")), filtros);

			if (qtd > 0) {
				// The warning goes on the first record of the parent register, selected with no
				// filters, rather than on a P230 record.
				Registro registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(
						(metadadosRegistro.getMetadadosRegistroPai()), new ArrayList<FiltroCampoValorComparador>());
				inconsistencias.add(getInconsistencia(registro));
			}

			// The query runs on the parent register's metadata with an empty parameter list.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(),
					EnumQueries.REGRA_ISENCAO.toString(), parametros);

			// Only the presence of a row matters, so any number of rows gives a single warning.
			if (registros.hasNext()) {
				Registro registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(
						(metadadosRegistro.getMetadadosRegistroPai()), new ArrayList<FiltroCampoValorComparador>());
				inconsistencias.add(getInconsistencia(registro));
			}

			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_ISENCAO.name();

		String idRegra = "REGRA_ISENCAO";

		// The 9100 record points at register X280. It uses a REG field and a temporary X280 record
		// that has the parent record's id and the X280 metadata.
		Campo campo = new Campo("REG", "X280");

		Registro registroX280 = new Registro(registro.getId(), descritor.getMetadadosRegistro("X280"));

		UtilValidacao.insereRegistro9100(idRegra, idMsg, null, campo, registroX280, descritor, sessao,
				controleOcorrencia, null);

		// The warning is tied to the given record and names X280 as the register it concerns.
		return FabricaInconsistencia.getSingleton().getAdvertenciaPai(idMsg, registro, "X280");
	}

	/**
	 * Returns null rather than an empty array when asked for extra message fields.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
