/*
 * Shows a register's rows in a table limited to the tax ("TRIBUTO") stored in the session, and
 * adds column totals for register M500. The constructor adds a fixed equality filter to the
 * inherited filter list, so every load and search the base panel runs is restricted to that tax.
 * The search panel is a tax-aware subclass, and its search and reload buttons call the inherited
 * handlers. For M500 the keyboard shortcuts from the button panel are not registered, and moving
 * the mouse over the table header shows a signed total of the hovered amount column as a tooltip.
 */
package br.gov.tordetra.irpjpva.edicao.view.painel;

import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.util.DadosUtils;
import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.view.pesquisa.PainelPesquisarPorCampo;
import br.gov.tordetra.vepxml.edicao.view.tabela.JTabelaRegistro;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import javax.swing.InputMap;

public class PainelExibirRegistrosTabularFiltrandoPorTributo extends
		PainelExibirRegistrosTabular {

	private static final long serialVersionUID = 1L;

	public PainelExibirRegistrosTabularFiltrandoPorTributo(
			MetadadosRegistro metadadosRegistro,
			TableModelRegistro tableModelRegistro,
			FabricaObjetosVep fabricaObjetos, boolean modoEdicao,
			boolean exibirPainelBotoes, Map<String, String> mapCampoValor) {
		super(metadadosRegistro, tableModelRegistro, fabricaObjetos,
				modoEdicao, exibirPainelBotoes, mapCampoValor);
		// The tax is read once, at construction, so a later change to the session value does not
		// affect this panel's filter.
		String tributo = (String) ((SessaoVep) fabricaObjetos.getInstancia(SessaoVep.class))
				.getObjetoNaSessao("TRIBUTO");
		filtroDosRegistrosExibidos.add(new FiltroCampoValorComparador(
				"TRIBUTO", tributo, EnumComparadores.IGUAL));
	}

	@Override
	public PainelPesquisarPorCampo getPainelPesquisarPorCampo() {
		// Built lazily and cached in the inherited field, so the listeners below are attached only
		// once.
		if (painelPesquisarPorCampo == null) {
			painelPesquisarPorCampo = new PainelPesquisarPorCampoFiltrandoPorTributo(
					metadadosRegistro, fabricaObjetos, persistencia);
			painelPesquisarPorCampo.setName("painelPesquisarPorCampo");
			painelPesquisarPorCampo.getBotaoPesquisar().addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							btnPesquisarClick();
						}
					});
			painelPesquisarPorCampo.getBotaoRecarregar().addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							btnRecarregarClick();
						}
					});
		}
		return painelPesquisarPorCampo;
	}

	protected void configurarTeclasDeAtalho() {
		List<ConfiguracaoTeclaAtalho> configuracoesTeclaAtalho = getPnlBotoes()
				.getConfiguracaoDasTeclasDeAtalho();

		for (ConfiguracaoTeclaAtalho configTeclaAtalho : configuracoesTeclaAtalho) {
			InputMap inputMap = contentPane.getInputMap(configTeclaAtalho
					.getCondicao());
			// For M500 the loop still runs but registers nothing, so none of the button panel's
			// shortcuts work on that register.
			if (!metadadosRegistro.getId().equals("M500")) {
				inputMap.put(configTeclaAtalho.getKeyStroke(),
						configTeclaAtalho.getNomeAcao());
				contentPane.getActionMap().put(configTeclaAtalho.getNomeAcao(),
						configTeclaAtalho.getAcao());
			}
		}
	}

	public JTabelaRegistro getTabelaRegistros() {
		if (tabelaRegistros == null) {
			tabelaRegistros = new JTabelaRegistro(metadadosRegistro,
					tratadorExcecao, scrpaneTabela) {
				private static final long serialVersionUID = -2691831519814676732L;
				{
					// The header listener is added in the instance initializer so that it exists
					// as soon as the table is built. The view index under the mouse is mapped to
					// the model index so that reordered columns still sum the right data.
					getTableHeader()
							.addMouseMotionListener(new MouseMotionAdapter() {
								@Override
								public void mouseMoved(MouseEvent e) {
									int index = columnModel.getColumnIndexAtX(e
											.getPoint().x);
									int realIndex = columnModel.getColumn(
											index).getModelIndex();
									somarColuna(realIndex);
								}
							});
				}

				// Only M500 is handled, and only model columns 2, 4, 6 and 8. Each of these is
				// read as an amount, and the next column (3, 5, 7 or 9) is read as its indicator,
				// where "D" makes the amount negative. For example, rows of 100 with "C" and 250
				// with "D" give -150. The sign is removed and shown as " (D)", so the tooltip
				// reads "Total: 150.00 (D)". Any other column on M500 clears the tooltip, and
				// other registers leave it untouched.
				private void somarColuna(int coluna) {
					if (metadadosRegistro.getId().equals("M500")) {
						if (2 == coluna || 4 == coluna || 6 == coluna
								|| 8 == coluna) {
							BigDecimal total = BigDecimal.ZERO;
							String indicador = "";
							for (int i = 0; i < getRowCount(); i++) {
								BigDecimal valor = DadosUtils
										.converterNumero(getValueAt(i, coluna)
												.toString());
								indicador = getValueAt(i, coluna + 1)
										.toString();
								if (indicador.equals("D"))
									valor = valor.negate();
								total = total.add(valor);
							}
							String strTotal = total.toString();
							if (strTotal.charAt(0) == '-') {
								strTotal = strTotal.substring(1);
								indicador = " (D)";
							} else
								indicador = " (C)";
							// Grouped digits with two decimals, using the default locale's
							// separators. A zero total has no '-' and is shown as "(C)".
							DecimalFormat df = new DecimalFormat(
									"#,###,##0.00");
							strTotal = "Total: "
									+ df.format(Double.parseDouble(strTotal))
									+ indicador;
							getTableHeader().setToolTipText(strTotal);
						} else
							getTableHeader().setToolTipText(null);
					}
				}

				public void acao() {
					linha2ClicksOuEnter();
				}
			};
		}
		return tabelaRegistros;
	}
}
