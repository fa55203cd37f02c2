package br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc;

import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.ConfiguracaoFabricaObjetos;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObjeto;

/**
 * Pequeno contêiner de objetos de uma escrituração: cria os validadores, tabelas e controles
 * nomeados no descritor ou pedidos pela classe, e injeta neles os campos protegidos persistencia,
 * sessao, descritor, fabricaObjetos e controleOcorrencia a partir da configuração.
 */
public class FabricaObjetosVep {

	private final DescritorEscrituracao descritor;
	private final ConfiguracaoFabricaObjetos configuracao;

	public FabricaObjetosVep(DescritorEscrituracao descritor, ConfiguracaoFabricaObjetos configuracao) {
		this.descritor = descritor;
		this.configuracao = configuracao;
	}

	public DescritorEscrituracao getDescritor() {
		return descritor;
	}

	public ConfiguracaoFabricaObjetos getConfiguracao() {
		return configuracao;
	}

	/** O objeto (validador, tabela externa, fonte de dados) com o id dado no descritor. */
	public Object getInstanciaPorId(String id) {
		throw new UnsupportedOperationException("TODO");
	}

	/** Uma instância da classe (ou da implementação mapeada para a interface), já injetada. */
	public <T> T getInstancia(Class<T> classe) {
		throw new UnsupportedOperationException("TODO");
	}

	/** Uma instância da classe de nome dado (nome completo), já injetada. */
	public Object getInstancia(String nomeClasse) {
		throw new UnsupportedOperationException("TODO");
	}

	/** Uma instância da classe declarada nos metadados, já injetada e parametrizada. */
	public Object getInstancia(MetadadosObjeto metadados) {
		throw new UnsupportedOperationException("TODO");
	}

	/** Preenche os campos protegidos do objeto com os objetos da configuração. */
	public void injetarAtributosDoObjeto(Object objeto) {
		throw new UnsupportedOperationException("TODO");
	}
}
