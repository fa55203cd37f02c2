package br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.consolidacaoblocoi.controle.ControleGerarRelatorioComposicaoReceitasDeducoesPeriodo;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.IControleGerarRelatorio;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

public class PnlVisualizarRelatorioDetalhamentoReceitasPeriodoI200 extends PainelVisualizarRelatorioComParametro {

    protected IPersistencia persistenciaEscrituracao;
    
    private static final long serialVersionUID = 1L;
    private IControleGerarRelatorio controleGerarRelatorio;
    private IRelatoriosTitulosExibido titulosExibido;
    /**
     * Static: each constructor overwrites it, and the CNPJ loader of any instance uses the last
     * value assigned.
     */
    public static Escrituracao _escrituracao = null;
    private ControleGerarRelatorioComposicaoReceitasDeducoesPeriodo controleGerarRelatorioComposicaoReceitasPeriodo;
    
public PnlVisualizarRelatorioDetalhamentoReceitasPeriodoI200(IControleGerarRelatorio controleGerarRelatorio, IRelatoriosTitulosExibido titulosExibido, Escrituracao escrituracao, IPersistencia persistenciaEscrituracao) throws ExcecaoBanco {
		super();
		_escrituracao = escrituracao;
		this.persistenciaEscrituracao = persistenciaEscrituracao;
		this.titulosExibido = titulosExibido;
		getPnlAjuda().setDescricaoAjuda(this.titulosExibido.getTitulo());
		this.controleGerarRelatorio = controleGerarRelatorio;
		controleGerarRelatorioComposicaoReceitasPeriodo = new ControleGerarRelatorioComposicaoReceitasDeducoesPeriodo(controleGerarRelatorio.getPersistencia(), persistenciaEscrituracao);
		recarregarJcombo(null);
		recarregarJcomboAux(null);
		setTituloCombo("Selecione o CST:");
		setTituloComboAux("Selecione o CNPJ:");
	}

	@Override
	protected void btnReloadClick() {
		titulosExibido.limparRelatorioCacheSemParametro();
		try {
			btnGerarRelatorioClick();
		} catch (ExcecaoBanco e) {
			e.printStackTrace();
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
		// Does nothing unless the title is COMPOSICAO_RECEITAS_PERIODO_I200.
		if(titulosExibido == EnumRelatoriosTitulosExibido.COMPOSICAO_RECEITAS_PERIODO_I200){
			// The cache is cleared first so the report always reflects the current combo selection.
			titulosExibido.limparRelatorioCacheSemParametro();
			JasperPrint jasperPrint = titulosExibido.obterRelatorioDoCacheSemParametro();
			// A cached report is shown directly and the controller is not called.
			if (jasperPrint != null) {
				viewRelatorioDoCache(jasperPrint);
			} else if (titulosExibido == EnumRelatoriosTitulosExibido.COMPOSICAO_RECEITAS_PERIODO_I200){
				// Passes null, the CNPJ code from the auxiliary combo and the CST code from the
				// main combo, in that order.
				viewRelatorioSemparametro(controleGerarRelatorio.gerarRelatorioComposicaoReceitasPeriodoI200(null, getCodSelecionadoComboAux(), getCodSelecionadoCombo()), titulosExibido);
				// Skipped when generation or viewing throws, since no finally block surrounds it.
				controleGerarRelatorio.getControleGerarRelatorioComposicaoReceitasDeducoesPeriodo().fecharConexao();
			}
		}
	}
   
	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		// Builds a new progress dialog on a new Frame every time, titled with the report title.
		return new DialogoProgressoRelatorio(new Dialog(new Frame()), titulosExibido.getTitulo());
	}

	@Override    
    public void recarregarJcombo(FocusEvent e) throws ExcecaoBanco { 
    	getJComboBox().removeAllItems();
    	getJComboBox().addItem("TODOS");
    	List<IItemDataSourceComValidade> registrosCST = null;
    	try {
			registrosCST = controleGerarRelatorioComposicaoReceitasPeriodo.buscarCST();
			for (IItemDataSourceComValidade registro : registrosCST) {
			    getJComboBox().addItem(registro.getCodigo() +" - "+ registro.getDescricao());
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
    }

     @Override    
     public void recarregarJcomboAux(FocusEvent e) throws ExcecaoBanco { 
     	getJComboBoxAux().removeAllItems();
     	getJComboBoxAux().addItem("TODOS");
     	IIteradorRegistro registrosCNPJ = null;
     	try {
 			registrosCNPJ = controleGerarRelatorioComposicaoReceitasPeriodo.buscarCNPJ(_escrituracao);
 			for (Registro registro : registrosCNPJ) {
 			    // A null CNPJ field throws on toString and stops the loop; a null NOME is
 			    // concatenated as the text null.
 			    getJComboBoxAux().addItem(registro.getCampo("CNPJ").toString() +" - "+ registro.getCampo("NOME"));
 			}
 			// Called only after a complete loop; an exception while iterating jumps to the catch
 			// without closing the iterator.
 			registrosCNPJ.fechar();
 		} catch (Exception e1) {
 			e1.printStackTrace();
 		}
     }
}
