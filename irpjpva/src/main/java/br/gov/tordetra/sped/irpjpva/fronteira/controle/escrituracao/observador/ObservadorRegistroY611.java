/*
 * Rebuilds the QUALIF combo options on a Y611 record screen whenever a field changes to a new
 * non-null value. If PAIS or IND_PF_PJ is null or empty, the whole qualification table is offered;
 * otherwise only the entries for that country and indicator appear. Only the overload that
 * receives the screen component acts. Every other callback is empty, isAtivo reports false and
 * setAtivo ignores its argument.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaQualifSocioTitular;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistroY611 implements IObservadorRegistro {

	@Inject
	protected ITratadorExcecao tratadorExcecao;

	@Override
	public boolean isAtivo() {
		return false;
	}

	@Override
	public void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo,
			Registro registro) {
		if (novoValorCampo != null && !novoValorCampo.equals(antigoValorCampo)) {
			// The panel is found from the edited component, so the combo looked up is the one on
			// the same screen as the edited field.
			PainelRegistro painelY611 = PainelRegistro.obterPainelAPartirDoComponente(campo);
			JEditColecaoTabularSwixml comboQualif = (JEditColecaoTabularSwixml) painelY611.obterCampoDaTela("QUALIF");
			try {
				String pais = registro.getCampo("PAIS").getValor();
				String indPfPj = registro.getCampo("IND_PF_PJ").getValor();
				// A blank PAIS or IND_PF_PJ leaves nothing to filter by, so every table item is
				// offered. For example, an empty PAIS with IND_PF_PJ filled still shows the whole
				// list.
				if (pais == null || pais.isEmpty() || indPfPj == null || indPfPj.isEmpty()) {
					List<IItemDataSourceComValidade> itens = TabelaQualifSocioTitular.getSingleton().getListaItens();
					// Options are keyed by code, so a code appearing twice keeps the description
					// of its last item.
					Map<String, String> qualifMap = new HashMap<String, String>();
					for (IItemDataSourceComValidade item : itens) {
						qualifMap.put(item.getCodigo(), item.getDescricao());
					}
					comboQualif.setTableModelOpcoes(new TableModelVepValoresValidos(qualifMap));
				} else {
					List<IItemDataSourceComValidade> qualificacoes = TabelaQualifSocioTitular.getSingleton().getQualifSocioOuTitular(
							pais, indPfPj);
					Map<String, String> qualifMap = new HashMap<String, String>();
					for (IItemDataSourceComValidade item : qualificacoes) {
						qualifMap.put(item.getCodigo(), item.getDescricao());
					}
					comboQualif.setTableModelOpcoes(new TableModelVepValoresValidos(qualifMap));
				}
			} catch (NumberFormatException e) {
				tratadorExcecao.tratarExcecao(e);
			} catch (ExcecaoAcessoPersistencia e) {
				tratadorExcecao.tratarExcecao(e);
			} catch (ExcecaoLeituraTabelaExterna e) {
				tratadorExcecao.tratarExcecao(e);
			}
		}
	}

	public void setAtivo(boolean value) {
	}

	public void notificarPreInclusaoRegistro(Registro registroNovo) {
	}

	public void notificarInclusaoRegistro(Registro registroNovo) {
	}

	public void notificarExclusaoRegistro(Registro registroAntigo) {
	}

	public void notificarNavegacaoRegistro(PainelRegistro painelAtual, Registro registroNovo, Registro registroAntigo) {
	}

	public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {
	}

	public void parametrizar(Map<String, Object> parametros) {
	}

	public void notificarPreExclusaoRegistro(Registro registroExcluir) {
	}

	public void notificarAlteracaoRegistro(Registro registroAlterado) {
	}

	public void notificarPreAlteracao(Registro registroAlterado) {
	}
}
