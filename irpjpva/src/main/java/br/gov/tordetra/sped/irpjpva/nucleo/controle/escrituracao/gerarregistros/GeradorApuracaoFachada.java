/*
 * Generates the apuração records in a single static call: it asks the given object factory for its
 * ControleGerarRegistro instance and passes that same factory to gerarRegistros, which does the
 * generation.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.gerarregistros;

import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoGeracaoRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.ControleGerarRegistro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IControleGerarRegistro;

public class GeradorApuracaoFachada {

	public static final String AGUARDE_GERACAO_REGISTROS = "AGUARDE_GERACAO_REGISTROS";
	
	@Aguarde(tituloJanela = "Aguarde...", 
			tituloAcao = "Gerando registros/campos dinâmicos sem fórmulas...",
			identificador = AGUARDE_GERACAO_REGISTROS)
	public static void geraTodosRegistrosApuracao(FabricaObjetosVep fabricaObjetos)
			throws ExcecaoGeracaoRegistro {
		// If the factory returns an instance that does not implement IControleGerarRegistro, this
		// cast throws ClassCastException.
		IControleGerarRegistro geracaoRegistro = (IControleGerarRegistro) fabricaObjetos
				.getInstancia(ControleGerarRegistro.class);
		// Any ExcecaoGeracaoRegistro raised here reaches the caller unchanged.
		geracaoRegistro.gerarRegistros(fabricaObjetos);
	}
}
