/*
 * Builds one tab for each royalty type enabled in the 0020 record kept in session, with received
 * royalties first and paid royalties second, and each tab shows the records filtered by TIP_ROY.
 * When at least one tab exists and the tabs open in edit mode, getAbas then runs
 * executarTransportes through the waiting-dialog helper for the parent record. If no parent was
 * given and the record sits at level 2, it first looks up the parent's first stored record.
 * executarTransportes runs the collector's transport formulas for one parent id with no period.
 */
package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.criadorabas;

import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.irpjpva.edicao.view.painel.PainelExibirRegistrosX420Tabular;
import br.gov.tordetra.irpjpva.edicao.view.tabela.TableModelRegistroX420;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.IControleColetarFormulas;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.vepxml.edicao.controller.abas.Aba;
import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.edicao.controller.abas.CriadorAbaPorRegistro;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Cria as abas para os painéis que exibem os registros do registro X420.
 */
public class CriadorAbasRegistrosX420 extends CriadorAbaPorRegistro {
	
	private static final String AGUARDE_COLETAR_FORMULAS_TRANSPORTE = "Executando transporte de dados...";

	@Override
	public List<Aba> getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai) throws ExcecaoRegistroCorrompido,
			ExcecaoAcessoPersistencia {
		// Clears the RegPerApur session entry every time the tabs are built.
		sessao.putObjetoNaSessao("RegPerApur", null);
		List<Aba> abas = new ArrayList<Aba>();
		// The TreeMap keys 1 and 2 fix the tab order, so "R" comes before "P"; each value holds
		// the TIP_ROY code and the tab title.
		Map<Integer, String[]> tipos = new TreeMap<Integer, String[]>();
		// With no Registro0020 in session, or with neither flag equal to "S", no tab is added and
		// the transport step below is skipped.
		Registro reg0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");
		if (reg0020!=null && reg0020.getCampo("IND_ROY_REC") != null && "S".equals(reg0020.getCampo("IND_ROY_REC").getValor()))
			tipos.put(new Integer(1), new String[]{"R", "Royalties Recebidos"});
		// For example, IND_ROY_REC = "N" with IND_ROY_PAG = "S" yields a single "Royalties Pagos"
		// tab at index 0.
		if (reg0020!=null && reg0020.getCampo("IND_ROY_PAG") != null && "S".equals(reg0020.getCampo("IND_ROY_PAG").getValor()))
			tipos.put(new Integer(2), new String[]{"P", "Royalties Pagos"});
		
		for (Map.Entry<Integer, String[]> entry : tipos.entrySet()) {
			List<FiltroCampoValorComparador> parametrosConsulta = new ArrayList<FiltroCampoValorComparador>();
			parametrosConsulta.add(new FiltroCampoValorComparador("TIP_ROY", entry.getValue()[0], EnumComparadores.IGUAL));
			// A missing parent is passed to the table model as id 0L.
			TableModelRegistro modelRegistro = TableModelRegistroX420.getNovaInstancia(persistencia, configuracaoAbas.getMetadadosRegistro(), 
					registroPai == null ? 0L : registroPai.getId().longValue(), parametrosConsulta, fabricaObjetos);
			PainelExibirRegistrosX420Tabular painelTabularX420 = new PainelExibirRegistrosX420Tabular(configuracaoAbas.getMetadadosRegistro(),
					modelRegistro, fabricaObjetos, configuracaoAbas.isModoEdicao(), true, configuracaoAbas.getPropriedadesRegistro());

			// Adicionando os listeners de seleção de registros no painel.
			adicionarListenersSelecaoRegistro(painelTabularX420);
			// The tooltip reads "Registro <metadata id> - <tab title>".
			String tooltip = "Registro " + configuracaoAbas.getMetadadosRegistro().getId() + " - " + entry.getValue()[1];
			abas.add(new Aba(painelTabularX420, entry.getValue()[1], tooltip));
		}
		
		if (abas!= null && abas.size() > 0){
			try {
				boolean modoEdicao = configuracaoAbas.isModoEdicao();
				if(modoEdicao){
					MetadadosRegistro metadadosRegistro = configuracaoAbas.getMetadadosRegistro();
					// Without a given parent, a level-2 record uses the first stored record of its
					// parent type, found with an empty filter list.
					if(registroPai == null && metadadosRegistro.getNivel() == 2){
						registroPai = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(
							metadadosRegistro.getMetadadosRegistroPai(), Arrays.<FiltroCampoValorComparador> asList());
					}
					// Runs after the table models have been created; the argument array matches
					// executarTransportes(metadata, parent).
					UtilAguardeSwing.executarMetodoComAnotacaoAguarde(AGUARDE_COLETAR_FORMULAS_TRANSPORTE, this, new Object[] {
						metadadosRegistro, registroPai });
				}
			} catch (ExcecaoProcessoInterrompido e) {
				// Unlike the N615 creator, an interruption is passed to the exception handler, and
				// the tabs already built are still returned.
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}	
		}
		
		return abas;
	}

	/**
	 * Returns 0 when any received-royalty ("R") record exists, else 0.
	 */
	@Override
	public int getIndiceAba(ConfiguracaoAba configuracaoAbas, Registro registro) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
		FiltroCampoValorComparador filtro = new FiltroCampoValorComparador("TIP_ROY", "R", EnumComparadores.IGUAL);
		filtros.add(filtro);
		long qtd = persistencia.getRegistroDAO().selecionarQuantidade(configuracaoAbas.getMetadadosRegistro(),filtros);
		if (qtd > 0)
			return 0;
		return 0;
	}

	@Override
	public int getQtdeAbas(ConfiguracaoAba configuracaoAbas, Registro registro) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		// Always 2, the number of royalty types that getAbas can add.
		return 2;
	}
	/**
	 * Executa os transportes de dados do registro informado.
	 * @param metadadosRegistro Metadados do registro cujos transportes serão executados.
	 * @param regX400 Registro pai dos registros transportados.
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = AGUARDE_COLETAR_FORMULAS_TRANSPORTE, identificador = AGUARDE_COLETAR_FORMULAS_TRANSPORTE)
	public void executarTransportes(MetadadosRegistro metadadosRegistro, Registro regX400) {
		try {
			IControleColetarFormulas coletor = (IControleColetarFormulas) FabricaControle.getSingleton().getServico(
					IControleColetarFormulas.class);
			// The period argument is null, so only the parent id scopes the run.
			coletor.executarFormulasTransporteHabilitacaoComReferenciadas(metadadosRegistro, null, regX400.getId());
		} catch (InterpretadorFormulaException e) {
			// A formula error is only shown to the user; number, persistence, table-read and parse
			// failures become system errors.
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
