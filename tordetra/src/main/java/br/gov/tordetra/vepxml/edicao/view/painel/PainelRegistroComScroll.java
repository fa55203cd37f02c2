/*
 * Shows a PainelRegistro inside a JScrollPane while still acting as an IPainelExibirRegistro. Each
 * interface method forwards to the wrapped panel, so the scroll pane can stand anywhere a record
 * panel is expected, such as a tab.
 */
package br.gov.tordetra.vepxml.edicao.view.painel;

import java.util.Map;

import javax.swing.JScrollPane;

import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

/** Painel de registro dentro de uma área com rolagem. */
public class PainelRegistroComScroll extends JScrollPane implements IPainelExibirRegistro {

	private static final long serialVersionUID = 1L;

	private final PainelRegistro painelRegistro;

	/**
	 * super(painelRegistro) makes the panel the viewport view. The same instance is also kept in a
	 * field, so what is displayed and what the delegated calls reach are always one object.
	 */
	public PainelRegistroComScroll(PainelRegistro painelRegistro) {
		super(painelRegistro);
		this.painelRegistro = painelRegistro;
	}

	public PainelRegistro getPainelRegistro() {
		return painelRegistro;
	}

	@Override
	public Registro getRegistroExibido() {
		return painelRegistro.getRegistroExibido();
	}

	@Override
	public MetadadosRegistro getMetadadosRegistroExibido() {
		// The metadata is read from the displayed record itself rather than asked of the inner
		// panel. When no record is shown, the result is null instead of an exception.
		Registro registro = painelRegistro.getRegistroExibido();
		return registro == null ? null : registro.getMetadadosRegistro();
	}

	@Override
	public Map<String, String> getPropriedadesRegistroExibido() {
		return painelRegistro.getPropriedadesRegistroExibido();
	}

	@Override
	public boolean isModoEdicao() {
		return painelRegistro.isModoEdicao();
	}

	@Override
	public DadosRegistroModel getModelRegistro() {
		return painelRegistro.getModelRegistro();
	}

	@Override
	public FabricaObjetosVep getFabricaObjetos() {
		return painelRegistro.getFabricaObjetos();
	}

	@Override
	public void exibirRegistro(Registro registro, boolean modoEdicao) {
		painelRegistro.exibirRegistro(registro, modoEdicao);
	}

	@Override
	public boolean validarRegistroExibido() {
		return painelRegistro.validarRegistroExibido();
	}

	@Override
	public void fechar() {
		painelRegistro.fechar();
	}
}
