/*
 * Applies a balancete debit/credit check to form codes B and F only. One query runs with two
 * column names, CAMPO_BCTE and CAMPO_SLD, supplied by the subclass, and is capped at the
 * configured maximum number of errors. Each returned row becomes exactly one error through
 * getInconsistencia, using the subclass's message id. Rows with an id are reported at their
 * balance field. Rows without one are reported against the first record of the grandparent record
 * type.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public abstract class RegraValidacaoValorDebCredBalanceteAbstrata extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
		String indEsc = forma.getCodigo();
		// An empty code returns the empty list before the equality checks below.
		if (Campo.verificaVazio(indEsc)){
			return inconsistencias;
		}
		if (!indEsc.equals("B") && !indEsc.equals("F")) {
			return inconsistencias;
		}
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		// Both parameters are column names chosen by the subclass, not values.
		parametros.add(new ParametroCampoValor("CAMPO_BCTE", getCampoBcte()));
		parametros.add(new ParametroCampoValor("CAMPO_SLD", getCampoSld()));

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDACAO_VALOR_DEB_CRED_BALANCETE.toString(),
					ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

	protected abstract String getCampoSld();

	protected abstract String getCampoBcte();

	protected abstract String getMsg();

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		String idMsg = getMsg();
		// The balance field named by getCampoSld is used only in the branch for rows that have an
		// id.
		Campo campo = registro.getCampo(getCampoSld());
		List<String> parametrosMsg = new ArrayList<String>();
		parametrosMsg.add(registro.getCampo(0).getValor());
		parametrosMsg.add(registro.getCampo(1).getValor());
		String codCcus = registro.getCampo(2).getValor();
		if (codCcus.equals("")) {
			codCcus = " ";
		}
		parametrosMsg.add(codCcus);

		if (registro.getId() < 1) {// registro sem id: o erro aponta o primeiro registro do nível avô
			// The lookup goes two levels up the metadata and passes no filters. The error is then
			// built with getErroPai against that record, carrying the parent metadata's id.
			Registro reg = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(registro.getMetadadosRegistro().getMetadadosRegistroPai()
					.getMetadadosRegistroPai(), new ArrayList<ParametroCampoValor>());

			return FabricaInconsistencia.getSingleton().getErroPai(idMsg, reg, registro.getMetadadosRegistro().getMetadadosRegistroPai().getId(),
					parametrosMsg);
		} else {
			// A row with id 1 or higher is reported at its balance field, with column 3 passed as
			// the extra value.
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(3).getValor(), parametrosMsg);
		}
	}
}
