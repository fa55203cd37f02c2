/*
 * Saves the displayed record through the inherited validation and persistence, then offers to copy
 * its IND_AVAL_ESTOQ value into the stored records of the same metadata. If the user agrees, it
 * redraws the tabbed panels that show those records. actionPerformed runs validarRegistro,
 * persistirRegistro, persistirDemaisPeridos and fecharJanela in that order and stops when
 * validation fails. persistirDemaisPeridos finds the enclosing PainelExibirRegistrosModoAbas and
 * uses harvestMatches to reach each tab's PainelRegistro. It then pairs each panel with an updated
 * record that has the same parent id.
 */
package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.action;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.irpjpva.edicao.view.painel.PainelExibirRegistroIndividual;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosModoAbas;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;

public class ActionBotaoSalvarRegistroL200 extends ActionBotaoSalvarRegistroIndividualFilhoPeriodo {

	/**
	 * @see br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoSalvar#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			DadosRegistroModel model = painelExibirRegistro.getModelRegistro();
			Registro registro = painelExibirRegistro.getRegistroExibido();
			
			if (!validarRegistro(model, registro)) {
				return;
			}

			persistirRegistro(model, registro);
			// Replication comes after the save, so the saved record already holds the new value
			// when the records are read back.
			persistirDemaisPeridos(model, registro);
			fecharJanela(e);
		} catch (ExcecaoRegistroCorrompido e1) {
			tratadorExcecao.tratarExcecao(e1);
		} catch (ExcecaoAcessoPersistencia e1) {
			tratadorExcecao.tratarExcecao(e1);
		}
	}

	/**
	 * Pergunta se deseja replicar o campo IND_AVAL_ESTOQ do registro salvo
	 * para os registros dos demais periodos; se sim, atualiza-os e
	 * reexibe-os nas abas da tela.
	 * @param model
	 * @param registro
	 * @throws ExcecaoRegistroCorrompido
	 * @throws ExcecaoAcessoPersistencia
	 */
	private void persistirDemaisPeridos(DadosRegistroModel model, Registro registro) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {		
		// Replication runs only when the confirmation call returns 0; any other result leaves the
		// other records untouched.
		if (0 == ExibirMensagem.obterUnicaInstancia().solicitarConfirmacaoComGlassPane("Deseja replicar o Método de Avaliação do Estoque Final para dos demais períodos?")) {
			IRegistroDAO registroDao = model.getPersistenciaEscrituracao().getRegistroDAO();			
			// No filters are passed, so the selection is bounded only by the record metadata.
			IIteradorRegistro registros = registroDao.selecionar(registro.getMetadadosRegistro(), new ArrayList<>());
			String indAvalEstoq = registro.getCampo("IND_AVAL_ESTOQ").getValor();
			ArrayList<Registro> lista = new ArrayList<Registro>();
			
			// atualiza
			for (Registro reg : registros) {
				reg.getCampo("IND_AVAL_ESTOQ").setValor(indAvalEstoq);
				registroDao.atualizar(reg);
				lista.add(reg);
			}		
			// The iterator is closed once every selected record has been updated.
			registros.fechar();
			
			// atualiza o que está na tela
			PainelExibirRegistrosModoAbas painel = (PainelExibirRegistrosModoAbas)SwingUtilities.getAncestorOfClass(PainelExibirRegistrosModoAbas.class, (Component) painelExibirRegistro);
			
			// Each child of the tab container is cast to one period's panel. The record shown by
			// its first PainelRegistro descendant supplies the parent id used for matching.
			for (int i = 0; i < painel.getComponentCount(); i++) {
				PainelRegistro painelRegistro = harvestMatches((PainelExibirRegistroIndividual) painel.getComponent(i), PainelRegistro.class).get(0);
				long idPai = painelRegistro.getRegistroExibido().getIdPai();
				// The panel's model is refreshed before the redisplay so that it reflects the
				// values just written.
				painelRegistro.getModelRegistro().refresh();
				
				// Only the first record with a matching parent id is shown, and it is removed from
				// lista so later tabs cannot take it; the break ends the loop right after the
				// removal.
				for (Registro reg: lista) {
					if (reg.getIdPai() == idPai) {
						painelRegistro.exibirRegistro(reg, true);
						lista.remove(reg);
						break;
					}
				}
			}	
		}
	}
	
	/**
	 * Percorre em largura a arvore de componentes a partir de root e
	 * retorna os componentes do tipo informado.
	 */
	private <T extends Component> List<T> harvestMatches(Container root, Class<T> clazz) {
		List<Container> containers = new LinkedList<Container>();
		List<T> harvested = new ArrayList<T>();

		containers.add(root);

		while (!containers.isEmpty()) {
			// Taking from the front of the LinkedList while adding at the back gives first-in,
			// first-out order.
			Container container = containers.remove(0);

			for (Component component : container.getComponents()) {
				// A match is collected without searching inside it, so a matching component nested
				// in another match is not reported; only non-matching containers are queued.
				if (clazz.isAssignableFrom(component.getClass())) {
					harvested.add((T) component);
				} else if (component instanceof Container) {
					containers.add((Container) component);
				}
			}
		}

		// Callers receive a read-only view of the collected components.
		return Collections.unmodifiableList(harvested);
	}
}
