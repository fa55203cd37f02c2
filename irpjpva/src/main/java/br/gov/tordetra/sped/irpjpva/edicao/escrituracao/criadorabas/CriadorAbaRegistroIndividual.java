/*
 * Builds the single editor tab for one record type. In edit mode it first runs the transport
 * formulas under a wait dialog. getAbas clears the RegPerApur session entry and, for levels 1 and
 * 2 only, fills a missing parent with the first record of the parent type. In edit mode it then
 * has UtilAguardeSwing run executarTransportes, counts the records under the parent through a
 * TableModelRegistro and asks the obligatoriness manager whether the type may exist. It returns
 * null (no tab) or a one-element list whose panel holds the record selected under that parent.
 */
package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.criadorabas;

import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.irpjpva.edicao.view.painel.PainelExibirRegistroIndividual;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.IControleColetarFormulas;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.vepxml.edicao.controller.abas.Aba;
import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.edicao.controller.abas.CriadorAbaPorRegistro;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CriadorAbaRegistroIndividual extends CriadorAbaPorRegistro {
	
	private static final String AGUARDE_COLETAR_FORMULAS_TRANSPORTE = "Executando transporte de dados...";

	@SuppressWarnings("unchecked")
	@Override
	public List<Aba> getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		// Sets RegPerApur in the session to null on every call, so a value left by an earlier tab
		// is not seen while this one is built.
		sessao.putObjetoNaSessao("RegPerApur", null);
		
		MetadadosRegistro metadadosRegistro = configuracaoAbas.getMetadadosRegistro();
		
		// Only levels up to 2 get a parent filled in, using the first parent-type record matched
		// by an empty filter list; for deeper levels a null parent stays null.
		if (registroPai == null && metadadosRegistro.getNivel() <= 2) {
			
			registroPai = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), Arrays.asList(new FiltroCampoValorComparador[]{}));
		}
		
		boolean modoEdicao = configuracaoAbas.isModoEdicao();
		// An interrupted wait process is handed to TratadorExcecao, and the tab is still built
		// afterwards.
		try {
			if (modoEdicao) {
				// The argument array must match executarTransportes in order: metadata first,
				// parent second.
				UtilAguardeSwing.executarMetodoComAnotacaoAguarde(AGUARDE_COLETAR_FORMULAS_TRANSPORTE, this, new Object[]{metadadosRegistro, registroPai});
			}
			
		} catch (ExcecaoProcessoInterrompido e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		
		// 0L marks "no parent". This covers a deeper-level call with null and a level-2 type whose
		// parent table holds no record, since selecionarPrimeiroRegistro would then have yielded
		// null.
		Long idPai = (registroPai == null) ? 0L : registroPai.getId();
		
		List<FiltroCampoValorComparador> parametrosConsulta = new ArrayList<FiltroCampoValorComparador>();
		// The model is built here only for its record count, with an empty extra-filter list and
		// the parent id.
		TableModelRegistro modelRegistro = TableModelRegistro.getNovaInstancia(persistencia, metadadosRegistro, idPai, parametrosConsulta, fabricaObjetos);
		
		IGerenteObrigatoriedade gerenteObrigatoriedade = (IGerenteObrigatoriedade) fabricaObjetos.getInstancia(IGerenteObrigatoriedade.class);
		EnumTipoObrigatoriedadeRegistro tipoObrigatoriedade = gerenteObrigatoriedade.getObrigatoriedadeRegistro(metadadosRegistro, new HashMap<>());
		
		// With NAO_DEVE_EXISTIR and zero records no tab is made; if one such record is present,
		// the tab is still shown.
		if (tipoObrigatoriedade == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR && modelRegistro.getQuantidadeRegistros() <= 0) {
			return null;
		}
		
		// Outside edit mode, zero records means no tab. Edit mode goes on and gives the panel
		// whatever selecionarRegistro returns.
		if (!modoEdicao && modelRegistro.getQuantidadeRegistros() < 1) {
			return null;
		}

		List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
		
		// The ID_PAI equality filter is added only for a real parent; with idPai 0 the record is
		// selected with no filter at all.
		if (idPai != 0L) {
			filtros.add(new FiltroCampoValorComparador("ID_PAI", idPai.toString(), EnumComparadores.IGUAL));
		}
		Registro registro = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistro, filtros);
		
		PainelExibirRegistroIndividual painel = new PainelExibirRegistroIndividual(registro, metadadosRegistro, idPai, fabricaObjetos, modoEdicao, true, configuracaoAbas.getPropriedadesRegistro());
		
		// For metadata with id Y540 and label Foo, the tooltip reads "Registro Y540 - Foo".
		String tooltip = "Registro " + metadadosRegistro.getId() + " - " + metadadosRegistro.getRotulo();
		List<Aba> abas = new ArrayList<Aba>();
		abas.add(new Aba(painel, metadadosRegistro.getRotulo(), tooltip));
		
		return abas;
	}
	
	
	/**
	 * The identificador equals the string that getAbas passes to UtilAguardeSwing, together with
	 * this instance and the two arguments.
	 */
	@Aguarde(tituloJanela="Aguarde...",
			tituloAcao=CriadorAbaRegistroIndividual.AGUARDE_COLETAR_FORMULAS_TRANSPORTE,
			identificador=CriadorAbaRegistroIndividual.AGUARDE_COLETAR_FORMULAS_TRANSPORTE)
	public void executarTransportes(MetadadosRegistro metadadosRegistro, Registro registroPai) {
		// Formula interpretation errors are shown to the user prefixed by MSG_ERRO_FORMULA and
		// then swallowed. The other listed exceptions are wrapped by FabricaExcecao and rethrown
		// as system errors.
		try {
			IControleColetarFormulas coletor = (IControleColetarFormulas) FabricaControle.getSingleton().getServico(IControleColetarFormulas.class);

			// Runs the transport and enabling formulas for this record type, including the
			// referenced ones. It passes null as the second argument and the parent's id.
			coletor.executarFormulasTransporteHabilitacaoComReferenciadas(metadadosRegistro, null, registroPai.getId());

		} catch (InterpretadorFormulaException e) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ERRO_FORMULA.getMensagem() + e.getMessage());
			
		} catch (NumberFormatException e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
			
		} catch (ExcecaoAcessoPersistencia e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
			
		} catch (ExcecaoLeituraTabelaExterna e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
			
		} catch (ParseException e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}
	
}
