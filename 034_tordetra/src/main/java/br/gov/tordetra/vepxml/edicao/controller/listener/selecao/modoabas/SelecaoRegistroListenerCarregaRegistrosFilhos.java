package br.gov.tordetra.vepxml.edicao.controller.listener.selecao.modoabas;

import br.gov.tordetra.vepxml.edicao.controller.listener.selecao.ISelecaoRegistroListener;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.view.tabela.JTabelaRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

/** Ao selecionar um registro, abre embaixo do painel tabular as abas dos seus registros filhos. */
public class SelecaoRegistroListenerCarregaRegistrosFilhos implements ISelecaoRegistroListener {

	protected PainelExibirRegistrosTabular painel;
	protected DescritorEscrituracao descritor;
	protected FabricaObjetosVep fabricaObjetos;
	protected int nivelFilhos = 1;

	public SelecaoRegistroListenerCarregaRegistrosFilhos(PainelExibirRegistrosTabular painel, DescritorEscrituracao descritor,
			FabricaObjetosVep fabricaObjetos) {
		this.painel = painel;
		this.descritor = descritor;
		this.fabricaObjetos = fabricaObjetos;
	}

	public SelecaoRegistroListenerCarregaRegistrosFilhos(PainelExibirRegistrosTabular painel, DescritorEscrituracao descritor,
			FabricaObjetosVep fabricaObjetos, int nivelFilhos) {
		this(painel, descritor, fabricaObjetos);
		this.nivelFilhos = nivelFilhos;
	}

	@Override
	public void registroSelecionado(JTabelaRegistro tabela, Registro registro) {
		throw new UnsupportedOperationException("TODO");
	}
}
