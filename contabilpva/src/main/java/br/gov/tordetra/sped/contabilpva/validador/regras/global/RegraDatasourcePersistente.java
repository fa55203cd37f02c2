/*
 * Base for rules that check a field of a registro against values held in another source. All four
 * values come from subclasses (field, source, source field and message id), and they are bound as
 * query parameters together with the registro id. Each returned row becomes an error on
 * COD_HIST_PAD, carrying the subclass's message id. Persistence and corrupted-record failures are
 * logged, and the partial list is returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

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

public abstract class RegraDatasourcePersistente extends RegraGlobal {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro){
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		// REG limits the query to the registro being validated. The next three parameters tell the
		// single shared query which field to check and where to look it up.
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("CAMPO_REG", this.getCampoReg()));
		parametros.add(new ParametroCampoValor("FONTE", this.getFonte()));
		parametros.add(new ParametroCampoValor("CAMPO_FONTE", this.getCampoFonte()));
		try {
			// One shared query serves every subclass, capped at the configured maximum number of
			// errors.
			IIteradorRegistro registros =
				registroDAO.executarPesquisa(metadadosRegistro,
											   EnumQueries.REGRA_DATASOURCE_PERSISTENTE.toString(),
											   ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(),
											   parametros);
			for(Registro reg : registros){
				inconsistencias.add(this.getInconsistencia(reg));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia | ExcecaoRegistroCorrompido e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

	/**
	 * Name of the field in the registro being checked, bound as CAMPO_REG.
	 */
	protected abstract String getCampoReg();

	/**
	 * Source to look values up in, bound as FONTE.
	 */
	protected abstract String getFonte();

	/**
	 * Field in the source that is compared, bound as CAMPO_FONTE.
	 */
	protected abstract String getCampoFonte();

	/**
	 * Message id used for every error this rule reports.
	 */
	protected abstract String getMsg();

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = this.getMsg();
		// The field is fixed to COD_HIST_PAD whatever field getCampoReg names, so subclasses
		// checking other fields still point here.
		Campo campo = registro.getCampo("COD_HIST_PAD");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns null instead of an empty array.
		return null;
	}

}
