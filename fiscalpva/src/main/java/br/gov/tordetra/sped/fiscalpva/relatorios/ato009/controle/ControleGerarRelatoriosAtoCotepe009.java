/*
 * Specializes the act 006 report controller for act 009, replacing the inventory and value-added
 * reports with dedicated sub-controllers. The inherited initialization runs first, then both
 * sub-controllers are built from the same persistence object. Both generation methods depend on
 * inicializarControleGerarRelatorio having run, since they use the fields it fills. Each
 * generation method sets the title on the shared header/footer parameters before delegating, so
 * the generated report carries the title of the report being produced.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato009.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosTitulosExibidoAto002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.RelatorioLogger;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato006.controle.ControleGerarRelatoriosAtoCotepe006;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato009.inforvaloragregado.ControleGerarvalorAgregadoAto009;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato009.registroinventario.controle.ControleGerarRelatInventarioAto009;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

import java.util.logging.Logger;

/**
 * Classe de controle para geração de relatórios do ato-cotepe 009.
 *
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_ATO_COTEPE",
versaoInicial = 9, versaoFinal = 9)
@VersaoServico(singleton = true, interfaceServico = IControleGerarRelatorio.class, versao = 1)
public class ControleGerarRelatoriosAtoCotepe009 extends ControleGerarRelatoriosAtoCotepe006 {
	
	/**
	 * Generation steps are logged at FINE level with the title of the report being built.
	 */
	private static Logger LOGGER = RelatorioLogger.getLogger(ControleGerarRelatoriosAtoCotepe009.class.getName());
	private ControleGerarRelatInventarioAto009 controleGerarRelatInventario;
	private ControleGerarvalorAgregadoAto009 controleGerarValorAgregado;
	
	@Override
	public void inicializarControleGerarRelatorio(
			EscrituracaoFiscal escrituracao, PersistenciaEscrituracaoFiscal persistenciaEscrituracao) {
		// Runs the inherited initialization before creating the act 009 sub-controllers, which
		// each take their DAO from this same persistence object.
		super.inicializarControleGerarRelatorio(escrituracao, persistenciaEscrituracao);
		this.controleGerarRelatInventario = new ControleGerarRelatInventarioAto009(persistenciaEscrituracao);
		this.controleGerarValorAgregado = new ControleGerarvalorAgregadoAto009(persistenciaEscrituracao);
	}

	/**
	 * Método explicito para geração do registro de inventário.
	 */
	@Override
	public IRelatorio gerarRelatorioIventario(ParametroPesquisa parametrosRelatorio, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.REG_INVENTARIO.getTitulo());
		// The header/footer parameter object is shared by the controller and changed in place
		// here, so its title always reflects the most recent report generated.
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto002.REG_INVENTARIO);
		// Delegates with the search parameters and the titled header/footer to produce the
		// inventory report.
		return controleGerarRelatInventario.gerarRelatorioRegistrosInventario(parametrosRelatorio, getParametroCabecalhoRodape());
	}
	
	/**
	 * Método para geração do registro valor agregado.
	 */
	@Override
	public IRelatorio gerarRelatorioValorAgregado(IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.VALOR_AGREGADO.getTitulo());
		// Same title-before-delegation order as the inventory report, here with the value-added
		// title; this report takes no search parameters.
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto002.VALOR_AGREGADO);
		return controleGerarValorAgregado.gerarRelatorioValorAgregado(getParametroCabecalhoRodape());
	}
}
