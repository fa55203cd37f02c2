package br.gov.tordetra.sped.contabil.pva.fronteira.controle.dadoagregado.abrir;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.DadoAgregado;

/**
 * Esta interface concentra os serviços de controle da abertura de {@link DadoAgregado}.
 */
@ModuloQueUtilizaServico(id = "MODULO_LEIAUTE_ESCRITURACAO")
@Servico(descricaoServico = "Controle de abertura da Escrituração")
public interface IControleAbrirDadoAgregado {
	
	 /**
     * Método utilizado para abrir um dado agregado em uma tela de visualização
     *       
     * @param dadoAgregado: objeto da entidade dado agregado
     */	
	void abrirDadoAgregado(DadoAgregado dadoAgregado);
}
