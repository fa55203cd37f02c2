package br.gov.tordetra.sped.irpjpva.validador.coordenador;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao.ConfiguracoesCoordenador;
import br.gov.tordetra.vepxml.validador.controles.impl.ControleInsercaoLote;
import br.gov.tordetra.vepxml.validador.coordenador.CoordenadorImportacaoDefault;

/**
 * O Objetivo da classe é sobrescrever o método executarLeitura para poder informar o Enconding correto para o {@link ControleInsercaoLote}.
 */
public class CoordenadorImportacaoIrpjDefault extends CoordenadorImportacaoDefault {

	public CoordenadorImportacaoIrpjDefault(ConfiguracoesCoordenador configuracoes) {
		super(configuracoes);
	}

	@Override
	public void executarLeitura(DescritorEscrituracao descritorArquivo, ILeitorEscrituracao leitorArquivo) throws Exception {
		// The encoding is set both here and in run, so it applies no matter which entry point
		// starts the import.
		if (controleInsercaoLote instanceof ControleInsercaoLote) {
			((ControleInsercaoLote) controleInsercaoLote).setEnconding("ISO-8859-1");
		}
		super.executarLeitura(descritorArquivo, leitorArquivo);
	}

	/**
	 * Define o encoding ISO-8859-1 no {@link ControleInsercaoLote} antes de executar.
	 */
	@Override
	public void run() {
		// This must come before super.run so the temporary files are created with ISO-8859-1.
		if (controleInsercaoLote instanceof ControleInsercaoLote) {
			((ControleInsercaoLote) controleInsercaoLote).setEnconding("ISO-8859-1");
		}
		super.run();
	}
}
