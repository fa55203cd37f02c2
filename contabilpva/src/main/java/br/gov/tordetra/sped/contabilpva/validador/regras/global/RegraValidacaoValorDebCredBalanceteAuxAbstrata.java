/*
 * Validates debit and credit values of an auxiliary trial balance, but only when the bookkeeping
 * form code in the session is "B" or "F". It first asks the database, through the COLUNA_EXIST
 * query, whether table REG_I155 has the balance column named by getCampoSld. Only if it does, it
 * runs the REGRA_VALIDACAO_VALOR_DEB_CRED_BALANCETE_AUX query with the subclass's balancete and
 * balance field names. Each returned row becomes one inconsistency through getInconsistencia.
 * Subclasses supply the two column names and the message id through the abstract hooks.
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

public abstract class RegraValidacaoValorDebCredBalanceteAuxAbstrata extends RegraGlobal {
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
		String indEsc = forma.getCodigo();
		// verificaVazio is checked before equals; any code other than "B" or "F" skips every query
		// and returns the empty list.
		if(!Campo.verificaVazio(indEsc) && (indEsc.equals("B") || indEsc.equals("F"))){
			IRegistroDAO registroDao = persistencia.getRegistroDAO();
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			IIteradorRegistro registros;
			try {
				
				parametros.add(new ParametroCampoValor("BD", registroDao.getNomeBanco()));
				parametros.add(new ParametroCampoValor("TABELA", "REG_I155"));
				parametros.add(new ParametroCampoValor("NOME_COLUNA", getCampoSld()));
				registros = registroDao.executarPesquisa(EnumQueries.COLUNA_EXIST.toString(), parametros);

				// Any row means the column exists. The first cursor is closed and the parameters
				// cleared before reuse, so the second query gets only CAMPO_BCTE and CAMPO_SLD.
				if (registros.hasNext()) {
					registros.fechar();
					parametros.clear();
					parametros.add(new ParametroCampoValor("CAMPO_BCTE", getCampoBcte()));
					parametros.add(new ParametroCampoValor("CAMPO_SLD", getCampoSld()));
					// Rows are capped at the configured maximum number of errors.
					registros = registroDao.executarPesquisa(metadadosRegistro,
							EnumQueries.REGRA_VALIDACAO_VALOR_DEB_CRED_BALANCETE_AUX.toString(),
							ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(),
							parametros);

					for (Registro registro : registros) {
						inconsistencias.add(getInconsistencia(registro));
					}
				}
				// Closes whichever cursor is current: the existence probe when the column is
				// missing, otherwise the rule query.
				registros.fechar();
			} catch (ExcecaoAcessoPersistencia e) {
				// Persistence failures are logged only, and the inconsistencies gathered so far
				// are still returned.
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
		return inconsistencias;
	}

	/** Devolve o nome da coluna de saldo da tabela REG_I155
	 */
	protected abstract String getCampoSld();

	/** Devolve o nome do campo de balancete usado na pesquisa
	 */
	protected abstract String getCampoBcte();

	/** Devolve a constante com o nome da mensagem a ser obtida no bundle mensagem do validador
	 */
	protected abstract String getMsg();

	@Override
	public Inconsistencia getInconsistencia(Registro registro)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		// Message parameters are the row's columns 0, 1 and 2; an empty column 2 is sent as a
		// single space, so "" becomes " ".
		String idMsg = getMsg();
		final Campo campo = registro.getCampo(getCampoSld());
		final List<String> parametrosMsg = new ArrayList<String>();
		parametrosMsg.add(registro.getCampo(0).getValor());
		parametrosMsg.add(registro.getCampo(1).getValor());
		String codCcus = registro.getCampo(2).getValor();
		if(codCcus.equals("")){
			codCcus = " ";
		}
		parametrosMsg.add(codCcus);
		
		// A row with an id below 1, such as 0, is reported on the first stored record of the
		// parent register type, with this register's metadata id. Otherwise the error is anchored
		// on the row itself, on the balance field, with column 3 as the reported value.
		if(registro.getId() < 1){
			Registro reg = (Registro) persistencia.getRegistroDAO().selecionarPrimeiroRegistro(registro.getMetadadosRegistro().getMetadadosRegistroPai(), new ArrayList<ParametroCampoValor>());
			return FabricaInconsistencia.getSingleton().getErroPai(idMsg, reg, registro.getMetadadosRegistro().getId(),parametrosMsg);
		}
		else{
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(3).getValor(),parametrosMsg);
		}		
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
