/*
 * Builds the per-period individual-record tabs for N615, first running data-transport formulas
 * when the tabs open in edit mode. getAbas runs executarTransportes through the waiting-dialog
 * helper twice, for the N500 metadata and then for the N615 metadata, and only then defers to the
 * inherited tab building. executarTransportes walks every record of the given metadata's parent
 * type and runs the transport formulas for that record's PER_APUR period. The overrides
 * carregarRegistro and criarPainelRegistro find or create the single child record under a parent
 * id and choose the panel class from the numeric descriptor id.
 */
package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.criadorabas;

import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.irpjpva.edicao.view.painel.PainelExibirRegistroIndividual;
import br.gov.tordetra.irpjpva.edicao.view.painel.PainelExibirRegistroIndividualN615;
import br.gov.tordetra.irpjpva.edicao.view.painel.PainelExibirRegistroIndividualN6152001V1;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.IControleColetarFormulas;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.vepxml.edicao.controller.abas.Aba;
import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CriadorAbasRegistrosSubordinadosPeriodoIndividualN615 extends CriadorAbasRegistrosSubordinadosPeriodoIndividual {

	private static final String AGUARDE_COLETAR_FORMULAS_TRANSPORTE = "Executando transporte de dados...";
	
	@Override
	public List<Aba> getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		// Em modo de edição, executa os transportes dos registros N500 e N615 antes de montar as abas.
		try {
			boolean modoEdicao = configuracaoAbas.isModoEdicao();
			if(modoEdicao){
				// Each argument array holds one MetadadosRegistro, matching the single parameter
				// of executarTransportes; N500 is processed before N615.
				UtilAguardeSwing.executarMetodoComAnotacaoAguarde(AGUARDE_COLETAR_FORMULAS_TRANSPORTE,
					this, new Object[] { descritor.getMetadadosRegistro("N500") });
				
				UtilAguardeSwing.executarMetodoComAnotacaoAguarde(AGUARDE_COLETAR_FORMULAS_TRANSPORTE,
					this, new Object[] { descritor.getMetadadosRegistro("N615") });
			}
		} catch (ExcecaoProcessoInterrompido e) {
			// An interrupted run is rethrown as a system error built from the interruption's
			// cause, so super.getAbas is never reached and no tabs are built.
			throw FabricaExcecao.getExcecaoErroSistema(e.getCause());
		}
		
		return super.getAbas(configuracaoAbas, registroPai);
	}
	
	/**
	 * Carrega o registro filho do registro 030 informado; se não existir, cria um novo registro.
	 * @param idReg030 Identificador do registro 030 pai.
	 * @param metadadosRegistro Metadados do registro a carregar.
	 * @throws ExcecaoAcessoPersistencia
	 */	
	@Override
	protected Registro carregarRegistro(long idReg030,MetadadosRegistro metadadosRegistro) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		
		List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
		// The parent id becomes a string filter on ID_PAI; for example, idReg030 = 42 selects the
		// record whose ID_PAI equals "42".
		parametros.add(new FiltroCampoValorComparador("ID_PAI", Long.valueOf(idReg030).toString(), EnumComparadores.IGUAL));
		
		Registro registro = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistro, parametros);

		// When no child is stored, a new Registro is built for that parent; this method only
		// returns it and does not save it.
		if (registro == null) {
			registro = new Registro(idReg030, metadadosRegistro, true);
		}

		return registro;
	}

	@Override
	protected PainelExibirRegistroIndividual criarPainelRegistro(ConfiguracaoAba configAbas, Registro registro, long idRegistroPai) {
		// descritor.getId() must parse as an int, or parseInt throws NumberFormatException; for
		// example, "2000" gives the N615 panel and "2001" or later gives the N6152001V1 panel.
		// Both panels receive the same arguments, with the fifth fixed to false.
		if(Integer.parseInt(descritor.getId()) < 2001){
			return new PainelExibirRegistroIndividualN615(registro, configAbas.getMetadadosRegistro(), fabricaObjetos, configAbas.isModoEdicao(), false,
					configAbas.getPropriedadesRegistro());
		} else {
			return new PainelExibirRegistroIndividualN6152001V1(registro, configAbas.getMetadadosRegistro(), fabricaObjetos, configAbas.isModoEdicao(), false,
					configAbas.getPropriedadesRegistro());			
		}
	}
	/**
	 * Executa os transportes de dados do registro informado para cada registro pai (030).
	 * @param metadadosRegistroN500 Metadados do registro cujos transportes serão executados.
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = AGUARDE_COLETAR_FORMULAS_TRANSPORTE, identificador = AGUARDE_COLETAR_FORMULAS_TRANSPORTE)
	public void executarTransportes(MetadadosRegistro metadadosRegistroN500) {
		// The formula collector is obtained from the control factory singleton by its interface
		// type.
		IControleColetarFormulas coletor = (IControleColetarFormulas) FabricaControle.getSingleton().getServico(
				IControleColetarFormulas.class);
		try {
			// Although the parameter is named for N500, getAbas also passes the N615 metadata; the
			// records iterated belong to that metadata's parent type.
			IIteradorRegistro iterador = persistencia.getRegistroDAO().selecionarTodos(metadadosRegistroN500.getMetadadosRegistroPai());
			for (Registro reg030 : iterador) {
				String periodo = reg030.getCampo("PER_APUR").getValor();
				try {
					// The PER_APUR value and the id of each parent record scope the transport run.
					coletor.executarFormulasTransporteHabilitacaoComReferenciadas(metadadosRegistroN500, periodo, reg030.getId());
				} catch (InterpretadorFormulaException e) {
					// A formula error is shown to the user with the period in parentheses, and the
					// loop goes on to the next parent; the other failures below stop the run as
					// system errors.
					ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
							MensagensSistema.MSG_ERRO_FORMULA.getMensagem() + "(" + reg030.getCampo("PER_APUR").getValor() + ")"
									+ e.getMessage());
				} catch (NumberFormatException e) {
					throw FabricaExcecao.getExcecaoErroSistema(e);
				} catch (ExcecaoLeituraTabelaExterna e) {
					throw FabricaExcecao.getExcecaoErroSistema(e);
				} catch (ParseException e) {
					throw FabricaExcecao.getExcecaoErroSistema(e);
				}
			}
			// Closed once every parent record has been processed.
			iterador.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}
}
