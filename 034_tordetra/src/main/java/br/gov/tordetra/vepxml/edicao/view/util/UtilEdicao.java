package br.gov.tordetra.vepxml.edicao.view.util;

import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JPanel;

import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import serpro.ppgd.gui.xbeans.JEditCampo;

/** Utilidades das telas de edição. */
public class UtilEdicao {

	private UtilEdicao() {
	}

	/** Formulário do registro, com rodapé de botões cuja ação de cancelar é a informada. */
	public static JPanel getPainelRegistro(Registro registro, boolean modoEdicao, FabricaObjetosVep fabricaObjetos,
			DadosRegistroModel modelRegistro, Map<String, String> propriedades, ActionListener acaoCancelar,
			List<IObservadorRegistro> observadores) {
		throw new UnsupportedOperationException("TODO");
	}

	/** Formulário do registro, com os botões definidos no descritor. */
	public static JPanel getPainelRegistro(Registro registro, boolean modoEdicao, FabricaObjetosVep fabricaObjetos,
			DadosRegistroModel modelRegistro, Map<String, String> propriedades, List<IObservadorRegistro> observadores) {
		throw new UnsupportedOperationException("TODO");
	}

	/** Abre o formulário do registro numa janela modal. */
	public static void exibirPainelRegistroEmJanela(Registro registro, boolean modoEdicao, FabricaObjetosVep fabricaObjetos,
			DadosRegistroModel modelRegistro, Map<String, String> propriedades) {
		throw new UnsupportedOperationException("TODO");
	}

	/** Abre o formulário do registro na janela informada. */
	public static void exibirPainelRegistroEmJanela(Registro registro, boolean modoEdicao, FabricaObjetosVep fabricaObjetos,
			DadosRegistroModel modelRegistro, Map<String, String> propriedades, JDialog janela, ActionListener acaoCancelar,
			List<IObservadorRegistro> observadores, boolean exibirJanela) {
		throw new UnsupportedOperationException("TODO");
	}

	/** Observadores de edição declarados no descritor para o tipo do registro. */
	public static List<IObservadorRegistro> getObservadoresEdicaoRegistro(Registro registro, FabricaObjetosVep fabricaObjetos) {
		throw new UnsupportedOperationException("TODO");
	}

	/** Chama os gravadores de sessão declarados para o tipo do registro. */
	public static void invocarGravadoresSessaoDoRegistro(Registro registro, FabricaObjetosVep fabricaObjetos) {
		throw new UnsupportedOperationException("TODO");
	}

	/** Prepara um componente de edição usado fora de uma janela de registro (validação e foco). */
	public static void adaptarEditCampoEmTelasSemJanelaPai(JEditCampo campo) {
		throw new UnsupportedOperationException("TODO");
	}

	/** Nível do registro na hierarquia, contando só os ancestrais que podem ser exibidos. */
	public static int getNivelDoRegistroConsiderandoApenasOsRegistrosQuePodemSerExibidos(MetadadosRegistro metadadosRegistro) {
		int nivel = 0;
		for (MetadadosRegistro m = metadadosRegistro; m != null; m = m.getMetadadosRegistroPai()) {
			if (m.getMetadadosEdicaoRegistro() == null || m.getMetadadosEdicaoRegistro().isExibir()) {
				nivel++;
			}
		}
		return nivel;
	}

	/** Retira da lista os registros cujo tipo não é exibido na edição. */
	public static void manterNaListaDeRegistrosApenasOsRegistrosExibiveis(List<Registro> registros) {
		for (Iterator<Registro> it = registros.iterator(); it.hasNext();) {
			MetadadosRegistro metadados = it.next().getMetadadosRegistro();
			if (metadados != null && metadados.getMetadadosEdicaoRegistro() != null
					&& !metadados.getMetadadosEdicaoRegistro().isExibir()) {
				it.remove();
			}
		}
	}
}
