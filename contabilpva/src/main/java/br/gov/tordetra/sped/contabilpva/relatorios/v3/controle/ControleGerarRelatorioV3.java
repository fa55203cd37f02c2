/*
 * Report controller for layout version 3: it runs the V2 setup and then replaces the requerimento,
 * chart of accounts, opening and closing terms, and receipt sub-controllers with their V3 classes.
 * The annotations register it as version 3 of IControleGerarRelatorios, not a singleton, for
 * MODULO_LEIAUTE_ESCRITURACAO versions 3 to 3. The receipt report is made by filling the inherited
 * header and footer parameter and handing it to a V3 receipt controller.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v3.controle;

import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.transmissao.Recibo;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;
import br.gov.tordetra.sped.contabilpva.relatorios.v2.controle.ControleGerarRelatorioV2;
import br.gov.tordetra.sped.contabilpva.relatorios.v3.planodecontas.controle.CtrlGerarPlanoDeContasV3;
import br.gov.tordetra.sped.contabilpva.relatorios.v3.recibotransmissao.controle.ControleGerarRelatorioReciboV3;
import br.gov.tordetra.sped.contabilpva.relatorios.v3.requerimento.controle.ControleGerarRelatorioRequerimentoV3;
import br.gov.tordetra.sped.contabilpva.relatorios.v3.termodeabertuencer.controle.CtrlGerarTermoAbertEncerV3;

import net.sf.jasperreports.engine.JRException;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_LEIAUTE_ESCRITURACAO", versaoInicial = 3, versaoFinal = 3)
@VersaoServico(singleton = false, interfaceServico = IControleGerarRelatorios.class, versao = 3)
public class ControleGerarRelatorioV3 extends ControleGerarRelatorioV2 {

    @Override
    public void inicializarControleGerarRelatorio(EntidadeDeArquivoImportado entidadeDeArquivoImportado, PersistenciaEntidadeDeArquivoImportado persistenciaEscrituracao) {
	// Must run first, because the V3 assignments below overwrite whatever the parent set, and
	// getPersistencia() is read only after it returns.
	super.inicializarControleGerarRelatorio(entidadeDeArquivoImportado, persistenciaEscrituracao);
	controleGerarRelatorioRequerimento = new ControleGerarRelatorioRequerimentoV3();

	ctrlGerarPlanoDeContas = new CtrlGerarPlanoDeContasV3(getPersistencia());
	ctrlGerarTermoAbertEncer = new CtrlGerarTermoAbertEncerV3(getPersistencia(), entidadeDeArquivoImportado);

	// inicializar o controle do recibo com o specifico da versao
	controleGerarRelatorioRecibo = new ControleGerarRelatorioReciboV3();

    }

    @Override
    public IRelatorio gerarRelatorioReciboTransmissao(Recibo reciboTransmissao) throws JRException {
	// sobrepor do controlador apenas para utilizar a versao la direto
	carregarDadosCabecalhoRodape(reciboTransmissao.getEscrituracao());
	// cabecalho rodape
	parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.RECIBO_TRANSMISSAO.getTitulo());
	parametroCabecalhoRodape.setVersaoAplicativo(versaoCorrenteAplicativo);
	controleGerarRelatorioRecibo = new ControleGerarRelatorioReciboV3();
	return controleGerarRelatorioRecibo.gerarRelatorioRecibo(parametroCabecalhoRodape, reciboTransmissao);
    }

}
