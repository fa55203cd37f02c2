/*
 * Builds the account tree used for balance mapping and returns it as a flat list. For each
 * analytic account row from the query chosen by tipoInterface, it climbs the superior-account
 * chain in the chart of accounts, first by period and then without a period, and keeps the chain
 * keyed by the analytic account. It merges the chains under a synthetic root, sums balances from
 * the leaves up, writes every node to a temporary table and reads the hierarchy back. The four
 * setters must be called before run(), which stores the result in contasMapeamento.
 * recuperarAscendentes and recuperarDescendentes later query that table by tree id.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.arvore.contasreferenciais;

import br.gov.tordetra.comum.progresso.AcaoProgressivaComTitulo;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.balanco.ContaContabilMapeamento;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class MontadorArvore extends AcaoProgressivaComTitulo<Object, Object> {

	private static final long serialVersionUID = -4240915177131620148L;
	
	/**
	 * Code of the synthetic root. Top-level accounts use it as their superior code. For
	 * DRE_CONTABIL the root row is not inserted into the temporary table.
	 */
	private static final String  COD_CONTA_RAIZ  = "Plano de Contas";
	private static final String SINTETICA = "S";
	private static final String ANALITICA = "A";
	/**
	 * The root always has tree id 1 and parent id 0. recuperarAscendentes and
	 * recuperarDescendentes use these two values to know when to stop climbing.
	 */
	private static final int CODIGO_CONTA_RAIZ = 1;
	private static final int CODIGO_PAI_CONTA_RAIZ = 0;
	
	private IPersistencia persistencia;
	private ContaContabilMapeamento contaRaiz;
	/**
	 * Root node created by criarRaiz. montarArvore hangs every chain under it, and the totals and
	 * inserts start from it.
	 */
	private DefaultMutableTreeNode raiz;
	
	public static final String AGUARDE_OBTER_CONTAS_HIERARQUIA = "Obtendo hierarquia de contas para mapeamento...";
	
	/**
	 * Filter shared by the count query, the main account query, the hierarchy read and the
	 * closed-accounts query.
	 */
	private List<ParametroCampoValor> filtroPesquisaContas;
	
	private ETipoInterfaceMapeamentoContas tipoInterface;
	
	/**
	 * Result of run(). The early-error returns in obterContasParaMapeamento also set it to the
	 * empty list.
	 */
	private List<ContaContabilMapeamento> contasMapeamento;

	
	/**
	 * Progress state read by getTitulo and getProgresso. titulo changes as the build moves between
	 * phases.
	 */
	private String titulo = "";    
    private long atual = 0;    
    private long total = 0;
    private String perApur;

	
	public void setPersistencia(IPersistencia persistencia) {
		this.persistencia = persistencia;
	}
	
	public void setFiltroPesquisaContas(List<ParametroCampoValor> filtroPesquisaContas) {
		this.filtroPesquisaContas = filtroPesquisaContas;
	}
	
	public void setTipoInterface(ETipoInterfaceMapeamentoContas tipoInterface) {
		this.tipoInterface = tipoInterface;
	}
	
	public List<ContaContabilMapeamento> getContasMapeamento() {
		return contasMapeamento;
	}
	
	public void setPerApur(String perApur) {
		this.perApur = perApur;
	}
	
	/**
	 * Creates a fresh root for each build, with zero balances and "D" indicators. Its tree id is
	 * 1, so the counter in montarArvore, which starts at 1 and pre-increments, gives the first
	 * attached node id 2.
	 */
	private void criarRaiz() {
		contaRaiz = new ContaContabilMapeamento();
		contaRaiz.setCodigo(COD_CONTA_RAIZ);
		contaRaiz.setCodigoSup(null);
		contaRaiz.setCodCentroCusto("");
		contaRaiz.setTipoConta(SINTETICA);
		contaRaiz.setNivel(CODIGO_PAI_CONTA_RAIZ);
		contaRaiz.setDescricao("");
		
		contaRaiz.setIdArvore(CODIGO_CONTA_RAIZ);
		contaRaiz.setIdPaiArvore(CODIGO_PAI_CONTA_RAIZ);
		
		contaRaiz.setSaldoFinal(BigDecimal.ZERO);
		contaRaiz.setSaldoMapeado(BigDecimal.ZERO);
		contaRaiz.setSaldoDisponivel(BigDecimal.ZERO);
		
		contaRaiz.setIndDCSaldoFinal("D");
		contaRaiz.setIndDCSaldoMapeado("D");
		contaRaiz.setIndDCSaldoDisponivel("D");
			
		raiz = new DefaultMutableTreeNode(contaRaiz);
	}

	/**
	 * Exceptions are not rethrown. They are wrapped and registered with the progressive action,
	 * and contasMapeamento then keeps its previous value.
	 */
	public void run() {
		try {
			contasMapeamento = obterContasParaMapeamento();
		} catch (Exception e) {
			registrarExcecao(new ExcecaoAcaoProgressiva(e));
		}
	}

	@Override
	public String getTitulo() {
		return this.titulo;
	}

	@Override
	public void encerrar() {

	}

	@Override
	public Object getObjetoProcessado() {
		return null;
	}

	/**
	 * Integer percentage of atual over total. Example: a count of 10 gives total 40; after the 10
	 * main-loop rows, atual is 10 and the result is 25. Before the count is read, total is 0 and
	 * the method returns 0.
	 */
	@Override
	public int getProgresso() {
		if (total == 0)
            return 0;
        return (int) ((atual * 100) / total);
	}
	
	/**
	 * Returns an empty list, without creating a root or querying anything, when perApur is empty.
	 * It also returns an empty list, after showing an error message, when an account or superior
	 * account cannot be found in the chart of accounts.
	 */
	public List<ContaContabilMapeamento> obterContasParaMapeamento() throws ExcecaoAcessoPersistencia {
		
		Map<ContaContabilMapeamento, List<DefaultMutableTreeNode>> nodosMap = new TreeMap<ContaContabilMapeamento, List<DefaultMutableTreeNode>>();
		List<ContaContabilMapeamento> contas = new ArrayList<ContaContabilMapeamento>();
		if(perApur.isEmpty()){
			return contas;
		}		
		criarRaiz();
		
		List<ParametroCampoValor> params = new ArrayList<ParametroCampoValor>();
		ContaContabilMapeamento contaAnaliticaKey = null;
		
		String queryPesquisaContas = "";
		String queryPesquisaContasCount = "";
		// Part A interfaces (M300/M350) use the Part A query. Balance sheet/DRE uses the K55
		// query, and DRE_CONTABIL uses the K355 DRE query. Any other value leaves both query names
		// as empty strings.
		if (tipoInterface.equals(ETipoInterfaceMapeamentoContas.PARTE_A_M300_LALUR) || tipoInterface.equals(ETipoInterfaceMapeamentoContas.PARTE_A_M350_LACS) ) {
			queryPesquisaContas = EnumQueries.OBTER_CONTAS_K_155_355_PARA_MAPEAMENTO_PARTE_A.name();
			queryPesquisaContasCount = EnumQueries.OBTER_CONTAS_K_155_355_PARA_MAPEAMENTO_PARTE_A_COUNT.name();
		} else {
			if (tipoInterface.equals(ETipoInterfaceMapeamentoContas.BALANCO_PATRIMONIAL_OU_DRE)) {
				queryPesquisaContas = EnumQueries.OBTER_CONTAS_K_55_PARA_MAPEAMENTO.name();
				queryPesquisaContasCount = EnumQueries.OBTER_CONTAS_K_55_PARA_MAPEAMENTO_COUNT.name();
			} else if (tipoInterface.equals(ETipoInterfaceMapeamentoContas.DRE_CONTABIL)) {
				queryPesquisaContas = EnumQueries.OBTER_CONTAS_K355_DRE.name();
				queryPesquisaContasCount = EnumQueries.OBTER_CONTAS_K355_DRE_COUNT.name();
			}
		}
			
		titulo = "Montando árvore de contas...";
		
		IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(queryPesquisaContasCount, filtroPesquisaContas);
		// The count is multiplied by 4 as an estimate for the four phases that advance atual: this
		// loop, the summing recursion, the temporary-table inserts and the hierarchy read.
		total = Long.parseLong(registros.proximo().getCampo(0).getValor()) * 4;
		registros.fechar();
		
		
		IRegistroDAO dao = persistencia.getRegistroDAO();
		IIteradorRegistro consulta = dao.executarPesquisa(queryPesquisaContas, filtroPesquisaContas);
		
		atual = 0;
		// Each row yields one chain of tree nodes, from its analytic account up to the top
		// account.
		for (Registro registro_K_55 : consulta) {
			atual++;
			List<DefaultMutableTreeNode> listaNodosSubarvore = new LinkedList<DefaultMutableTreeNode>();

			params.clear();
			// Lookup by code, analytic type and period. If that finds nothing, the fallback below
			// repeats the lookup without the period.
			params.add( new ParametroCampoValor("COD_CTA", registro_K_55.getCampo("COD_CTA").getValor()));
			params.add( new ParametroCampoValor("IND_CTA", ANALITICA));
			params.add( new ParametroCampoValor("PER_APUR", perApur));

			
			IIteradorRegistro contaMaisAtualIterator = dao.executarPesquisa(EnumQueries.OBTER_CONTA_J050_MAIS_ATUAL_K030.name(), params);
			Registro conta = (Registro) contaMaisAtualIterator.next();
			contaMaisAtualIterator.fechar();

			if (conta == null) {
				params.clear();
				params.add(new ParametroCampoValor("COD_CTA", registro_K_55.getCampo("COD_CTA").getValor()));
				params.add( new ParametroCampoValor("IND_CTA", ANALITICA));

				contaMaisAtualIterator = dao.executarPesquisa(EnumQueries.OBTER_CONTA_J050_MAIS_ATUAL.name(), params);
				conta = (Registro) contaMaisAtualIterator.next();
				contaMaisAtualIterator.fechar();

				// Account missing from the chart in both lookups: the whole build is abandoned and
				// no partial tree is kept.
				if (conta == null) {
					ExibirMensagem.obterUnicaInstancia().exibirMensagem("Conta [" + registro_K_55.getCampo("COD_CTA").getValor() + "] não existe no plano de contas - J050. Árvore não pode ser criada.", "Mensagem", JOptionPane.ERROR_MESSAGE );
					contasMapeamento = contas;
					consulta.fechar();
					return contas;
				}
			}
			
			// An analytic account with no superior code also aborts the build. Without a parent,
			// the loop below would have nothing to climb.
			String contaSupControle = conta.getCampo("COD_CTA_SUP").getValor();
			String codContaAux = null;
			if ((contaSupControle.equals(null)) || (contaSupControle.isEmpty())) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagem("Conta [" + conta.getCampo("COD_CTA").getValor() + "] analítica não possui conta sintética pai no plano de contas - J050. Árvore não pode ser criada.", "Mensagem", JOptionPane.ERROR_MESSAGE );
				contasMapeamento = contas;
				consulta.fechar();
				return contas;
			} else {
				// Each pass turns the current record into a node, then looks up its superior as a
				// synthetic account (again by period first, then without). The loop ends when the
				// fetched superior has no superior code of its own; that last record becomes the
				// top account built after the loop.
				while ((contaSupControle != null) && (!contaSupControle.isEmpty())&&(!contaSupControle.equals(null))) {
					ContaContabilMapeamento contaContabil = new ContaContabilMapeamento();
					contaContabil.setCodigo(conta.getCampo("COD_CTA").getValor());
					contaContabil.setCodigoSup(conta.getCampo("COD_CTA_SUP").getValor());
					contaContabil.setTipoConta(conta.getCampo("IND_CTA").getValor());
					contaContabil.setNivel(Integer.valueOf(conta.getCampo("NIVEL").getValor()));
					contaContabil.setDescricao(conta.getCampo("CTA").getValor());
					contaContabil.setIdJ050(Integer.valueOf(conta.getCampo("ID_J050").getValor()));
	
					// Analytic accounts take their cost centre and balances from the query row.
					// Missing mapped/available fields default to zero and "D". Synthetic accounts
					// start at zero, and efetuarSomaSinteticas fills in their totals later.
					if (contaContabil.getTipoConta().equals(ANALITICA)) {    //Conta Analítica
						contaContabil.setCodCentroCusto(registro_K_55.getCampo("COD_CCUS").getValor());
						contaContabil.setSaldoFinal(registro_K_55.getCampo("SALDO_FINAL").getBigDecimal(2));
						contaContabil.setIndDCSaldoFinal(registro_K_55.getCampo("IND_DC_SALDO_FINAL").getValor());
						contaContabil.setSaldoMapeado(registro_K_55.getCampo("SALDO_MAPEADO") != null ? registro_K_55.getCampo("SALDO_MAPEADO").getBigDecimal(2) : BigDecimal.ZERO);
						contaContabil.setSaldoDisponivel(registro_K_55.getCampo("SALDO_DISPONIVEL") != null ? registro_K_55.getCampo("SALDO_DISPONIVEL").getBigDecimal(2) : BigDecimal.ZERO);
						contaContabil.setIndDCSaldoMapeado(registro_K_55.getCampo("IND_DC_SALDO_MAPEADO") != null ? registro_K_55.getCampo("IND_DC_SALDO_MAPEADO").getValor() : "D");
						contaContabil.setIndDCSaldoDisponivel(registro_K_55.getCampo("IND_DC_SALDO_DISPONIVEL") != null ? registro_K_55.getCampo("IND_DC_SALDO_DISPONIVEL").getValor() : "D");
						contaContabil.setIdK55(Integer.valueOf(registro_K_55.getCampo("ID_K55").getValor()));
					} else {        //Conta Sintética
						contaContabil.setCodCentroCusto("");
						contaContabil.setSaldoFinal(BigDecimal.ZERO);
						contaContabil.setSaldoMapeado(BigDecimal.ZERO);
						contaContabil.setSaldoDisponivel(BigDecimal.ZERO);
						
						contaContabil.setIndDCSaldoFinal("D");
						contaContabil.setIndDCSaldoMapeado("D");
						contaContabil.setIndDCSaldoDisponivel("D");
					}
					DefaultMutableTreeNode contaTreeNode = new DefaultMutableTreeNode(contaContabil);
					listaNodosSubarvore.add(contaTreeNode);
					// The analytic account becomes the map key for this chain, which is how
					// montarArvore skips chains whose analytic account is already in the tree.
					if (contaContabil.getTipoConta().equals(ANALITICA)) {
						contaAnaliticaKey = contaContabil;
					}
	
					params.clear();
					params.add(new ParametroCampoValor("COD_CTA", conta.getCampo("COD_CTA_SUP").getValor()));
					params.add( new ParametroCampoValor("IND_CTA", SINTETICA));
					params.add( new ParametroCampoValor("PER_APUR", perApur));
	
					// Kept aside because conta is overwritten by the next lookup, but the fallback
					// query and the error message still need the superior code.
					codContaAux = conta.getCampo("COD_CTA_SUP").getValor();
					contaMaisAtualIterator = dao.executarPesquisa(EnumQueries.OBTER_CONTA_J050_MAIS_ATUAL_K030.name(), params);
					conta = (Registro) contaMaisAtualIterator.next();
					contaMaisAtualIterator.fechar();
					
					if (conta == null) {
						params.clear();
						params.add(new ParametroCampoValor("COD_CTA", codContaAux));
						params.add( new ParametroCampoValor("IND_CTA", SINTETICA));
						
						contaMaisAtualIterator = dao.executarPesquisa(EnumQueries.OBTER_CONTA_J050_MAIS_ATUAL.name(), params);
						conta = (Registro) contaMaisAtualIterator.next();
						contaMaisAtualIterator.fechar();
		
						if (conta == null) {
							ExibirMensagem.obterUnicaInstancia().exibirMensagem("A conta [" + contaContabil.getCodigo() + "] possui como conta superior a conta [" + codContaAux + "] que não existe no plano de contas - J050. Árvore não pode ser criada.", "Mensagem", JOptionPane.ERROR_MESSAGE );
							contasMapeamento = contas;
							consulta.fechar();
							return contas;
						}
					}
					contaSupControle = conta.getCampo("COD_CTA_SUP").getValor();
				}
	
				// Conta de topo: fica ligada diretamente à raiz da árvore
				ContaContabilMapeamento contaContabil = new ContaContabilMapeamento();
				contaContabil.setCodigo(conta.getCampo("COD_CTA").getValor());
				// The top account's superior code is replaced by the root code, so in the
				// temporary table it hangs directly under the root.
				contaContabil.setCodigoSup(COD_CONTA_RAIZ);
				contaContabil.setTipoConta(conta.getCampo("IND_CTA").getValor());
				contaContabil.setNivel(Integer.valueOf(conta.getCampo("NIVEL").getValor()));
				contaContabil.setDescricao(conta.getCampo("CTA").getValor());
				contaContabil.setIdJ050(Integer.valueOf(conta.getCampo("ID_J050").getValor()));
	
				contaContabil.setCodCentroCusto("");
				contaContabil.setSaldoFinal(BigDecimal.ZERO);
				contaContabil.setSaldoMapeado(BigDecimal.ZERO);
				contaContabil.setSaldoDisponivel(BigDecimal.ZERO);
				
				contaContabil.setIndDCSaldoFinal("D");
				contaContabil.setIndDCSaldoMapeado("D");
				contaContabil.setIndDCSaldoDisponivel("D");
				
				DefaultMutableTreeNode contaTreeNode = new DefaultMutableTreeNode(contaContabil);
				listaNodosSubarvore.add(contaTreeNode);
				// Reverses the chain to run from the top account down to the analytic one.
				// montarArvore depends on index 0 being the top account.
				Collections.reverse(listaNodosSubarvore);
				// TreeMap orders and de-duplicates chains with ContaContabilMapeamento's
				// comparison. A key that compares equal replaces the earlier chain.
				nodosMap.put(contaAnaliticaKey, listaNodosSubarvore);
			}
		}
		
		consulta.fechar();
		
		montarArvore(nodosMap);
		// With no chains, the totals, the temporary-table writes and the hierarchy read are
		// skipped, and an empty list is returned.
		if (!nodosMap.isEmpty()) {
			titulo = "Calculando totais de contas sintéticas...";
			((ContaContabilMapeamento) raiz.getUserObject()).setSaldos(efetuarSomaSinteticas(raiz));
			popularTabela();
			contas = obterHierarquiaContas();
		}
		
		
		return contas;
	}

	
	/**
	 * Chains whose analytic account already exists (same code and cost centre) are skipped.
	 * Otherwise each missing element is attached top-down: the top under the root, and the rest
	 * under the node matching the previous element, whether found or just attached. Example: chain
	 * [A, A.1, X] with A already id 2 → A.1 goes under A, X under A.1, each with the next id. The
	 * ids follow attachment order.
	 */
	private void montarArvore(Map<ContaContabilMapeamento, List<DefaultMutableTreeNode>> nodosMap) {
		int indice = 1;
		for (Map.Entry<ContaContabilMapeamento, List<DefaultMutableTreeNode>> entry : nodosMap.entrySet()) {
			
			ContaContabilMapeamento contaAnalitica = entry.getKey();
			List<DefaultMutableTreeNode> subarvore = entry.getValue();
			DefaultMutableTreeNode[] subArvoreArray = subarvore.toArray(new DefaultMutableTreeNode[subarvore.size()]);
			
			DefaultMutableTreeNode nodo = nodoExiste(raiz, contaAnalitica);
			
			
			if (nodo == null) {
				for (int i = 0; i < subArvoreArray.length; i++) {
					nodo = nodoExiste(raiz, (ContaContabilMapeamento) subArvoreArray[i].getUserObject());
					
					if (nodo == null) {
						if (i == 0) {
							((ContaContabilMapeamento) subArvoreArray[i].getUserObject()).setIdPaiArvore(CODIGO_CONTA_RAIZ);
							((ContaContabilMapeamento) subArvoreArray[i].getUserObject()).setIdArvore(++indice);
							raiz.add(subArvoreArray[i]);
						} else {
							nodo = nodoExiste(raiz, (ContaContabilMapeamento) subArvoreArray[i-1].getUserObject());

							if (nodo != null) {
								((ContaContabilMapeamento) subArvoreArray[i].getUserObject()).setIdPaiArvore(((ContaContabilMapeamento) nodo.getUserObject()).getIdArvore());
								((ContaContabilMapeamento) subArvoreArray[i].getUserObject()).setIdArvore(++indice);
								nodo.add(subArvoreArray[i]);
							}
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Post-order sum. It starts from a copy of the node's own balances, adds each child's
	 * recursively computed totals with addSaldos, stores the result back on the node and returns
	 * it. Leaves keep their own balances, and synthetic nodes, which start at zero, end up with
	 * the combined totals of their subtree.
	 */
	private ContaContabilMapeamento efetuarSomaSinteticas(DefaultMutableTreeNode nodo) {
		
		atual++;
		ContaContabilMapeamento dados = (ContaContabilMapeamento) nodo.getUserObject();

		ContaContabilMapeamento contaArvore = new ContaContabilMapeamento(
				dados.getIndDCSaldoFinal(),
				dados.getSaldoFinal(),
				dados.getIndDCSaldoMapeado(),
				dados.getSaldoMapeado(),
				dados.getIndDCSaldoDisponivel(),
				dados.getSaldoDisponivel()
				);
		
		Enumeration<TreeNode> filhos = nodo.children();
		while (filhos.hasMoreElements()) {
			TreeNode filho = filhos.nextElement();
			if(filho instanceof DefaultMutableTreeNode){
				contaArvore.addSaldos(efetuarSomaSinteticas((DefaultMutableTreeNode) filho));
			}
			
		}

		dados.setSaldos(contaArvore);
		return contaArvore;
	}

	
	/**
	 * Copies into a list only the elements that are DefaultMutableTreeNode, so callers can cast
	 * without checks. The returned enumeration is a snapshot of that list.
	 */
	private Enumeration<DefaultMutableTreeNode> toDefaultMutableTreeNodeEnumeration(Enumeration<TreeNode> enumeration){
		
		List<DefaultMutableTreeNode> list = new ArrayList<DefaultMutableTreeNode>();
		
		while(enumeration.hasMoreElements()){
			TreeNode node = enumeration.nextElement();
			if(node instanceof DefaultMutableTreeNode){
				list.add((DefaultMutableTreeNode) node);
			}
		}
		
		
		return Collections.enumeration(list);
	}
	
	/**
	 * Deletes the period's existing temporary rows first, so rebuilding does not duplicate them. A
	 * preorder walk inserts each parent before its children.
	 */
	private void popularTabela() throws ExcecaoAcessoPersistencia{
		
		List<ParametroCampoValor> params = new ArrayList<ParametroCampoValor>();
		params.add( new ParametroCampoValor("PER_APUR", perApur));
		persistencia.getRegistroDAO().executarAlteracao(EnumQueries.DELETE_J050_TEMP.name(), params);
		
		Enumeration<DefaultMutableTreeNode> en = toDefaultMutableTreeNodeEnumeration(raiz.preorderEnumeration());
		
		while(en.hasMoreElements()){
			atual++;
			DefaultMutableTreeNode treeNode = en.nextElement();
			ContaContabilMapeamento ccm = (ContaContabilMapeamento) treeNode.getUserObject();
			
			List<ParametroCampoValor> paramsIns = new ArrayList<ParametroCampoValor>();
			
			paramsIns.add( new ParametroCampoValor("PER_APUR", perApur));
			paramsIns.add( new ParametroCampoValor("COD_CTA", ccm.getCodigo()));
			paramsIns.add(new ParametroCampoValor("COD_CCUS", ccm.getCodCentroCusto()));
			paramsIns.add(new ParametroCampoValor("COD_CTA_SUP", ccm.getCodigoSup()));
			paramsIns.add( new ParametroCampoValor("IND_CTA", ccm.getTipoConta()));
			paramsIns.add( new ParametroCampoValor("NIVEL", ccm.getNivel().toString()));
			
			// Backslashes become slashes before quotes are escaped. In the reverse order, the
			// backslashes added as escapes would themselves be turned into slashes. This also
			// changes the description stored on the node.
			if(ccm.getDescricao().indexOf("\\") >= 0){
				ccm.setDescricao(ccm.getDescricao().replace("\\", "/"));
			}
			
			if(ccm.getDescricao().indexOf("\"") >= 0){
				ccm.setDescricao(ccm.getDescricao().replace("\"", "\\\""));
			}
			paramsIns.add(new ParametroCampoValor("CTA", ccm.getDescricao()));
			
			paramsIns.add( new ParametroCampoValor("ID", ccm.getIdArvore().toString()));
			paramsIns.add( new ParametroCampoValor("ID_PAI", ccm.getIdPaiArvore() != null ? ccm.getIdPaiArvore().toString() : null));
			paramsIns.add( new ParametroCampoValor("ID_J050", ccm.getIdJ050() != null ? ccm.getIdJ050().toString() : null));

			paramsIns.add( new ParametroCampoValor("SLD_FINAL", ccm.getSaldoFinal() != null ? ccm.getSaldoFinal().toString() : BigDecimal.ZERO.toString()));
			paramsIns.add( new ParametroCampoValor("IND_DC_SLD_FINAL", ccm.getIndDCSaldoFinal() != null ? ccm.getIndDCSaldoFinal() : "D"));
			paramsIns.add( new ParametroCampoValor("SLD_MAPEADO", ccm.getSaldoMapeado() != null ? ccm.getSaldoMapeado().toString() : BigDecimal.ZERO.toString()));
			paramsIns.add( new ParametroCampoValor("IND_DC_SLD_MAPEADO", ccm.getIndDCSaldoMapeado() != null ? ccm.getIndDCSaldoMapeado() : "D"));
			paramsIns.add( new ParametroCampoValor("SLD_DISPONIVEL", ccm.getSaldoDisponivel() != null ? ccm.getSaldoDisponivel().toString() : BigDecimal.ZERO.toString()));
			paramsIns.add( new ParametroCampoValor("IND_DC_SLD_DISPONIVEL", ccm.getIndDCSaldoDisponivel() != null ? ccm.getIndDCSaldoDisponivel() : "D"));
		
			paramsIns.add( new ParametroCampoValor("ID_K55", String.valueOf(ccm.getIdK55())));
			
			// The DRE_CONTABIL root is skipped only at insert time; its parameters were still
			// built and its balances were still summed.
			if (tipoInterface.equals(ETipoInterfaceMapeamentoContas.DRE_CONTABIL) && ccm.getCodigo().equals(COD_CONTA_RAIZ)) {
				continue;
			}

			persistencia.getRegistroDAO().executarAlteracao(EnumQueries.INSERIR_CONTA_J050_TEMP.name(), paramsIns);
		}
	}
	
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = AGUARDE_OBTER_CONTAS_HIERARQUIA, identificador = AGUARDE_OBTER_CONTAS_HIERARQUIA)
	public List<ContaContabilMapeamento> obterHierarquiaContas() throws ExcecaoAcessoPersistencia {
		List<ContaContabilMapeamento> contas = new ArrayList<ContaContabilMapeamento>();

		IIteradorRegistro hierarquia = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.OBTER_HIERARQUIA_J050_TEMP.name(), filtroPesquisaContas);
		for (Registro reg: hierarquia) {
			atual++;
			ContaContabilMapeamento ccm = new ContaContabilMapeamento();
			ccm.setCodigo(reg.getCampo("CONTA_CONTABIL").getValor());
			ccm.setCodCentroCusto(reg.getCampo("CENTRO_CUSTO").getValor());
			ccm.setDescricao(reg.getCampo("DESCRICAO").getValor());
			
			ccm.setSaldoFinal(reg.getCampo("SALDO_FINAL").getBigDecimal(2));
			ccm.setIndDCSaldoFinal(reg.getCampo("IND_DC_SLD_FINAL") != null ? reg.getCampo("IND_DC_SLD_FINAL").getValor() : "D");

			
			ccm.setSaldoMapeado(reg.getCampo("SALDO_MAPEADO").getBigDecimal(2));
			ccm.setIndDCSaldoMapeado(reg.getCampo("IND_DC_SLD_MAPEADO") != null ? reg.getCampo("IND_DC_SLD_MAPEADO").getValor() : "D");

			ccm.setSaldoDisponivel(reg.getCampo("SALDO_DISPONIVEL").getBigDecimal(2));
			ccm.setIndDCSaldoDisponivel(reg.getCampo("IND_DC_SLD_DISPONIVEL") != null ? reg.getCampo("IND_DC_SLD_DISPONIVEL").getValor() : "D");

			ccm.setIdArvore(Integer.valueOf(reg.getCampo("ID_ARVORE").getValor()));
			ccm.setIdPaiArvore(Integer.valueOf(reg.getCampo("ID_PAI_ARVORE").getValor()));

			ccm.setNivel(Integer.valueOf(reg.getCampo("NIVEL").getValor()));
			ccm.setTipoConta(reg.getCampo("TIPO_CONTA").getValor());
			
			// An empty or absent ID_K55 or ID_J050 becomes null instead of failing in
			// Integer.valueOf.
			Integer idK55 = reg.getCampo("ID_K55").getValor() != null && !reg.getCampo("ID_K55").getValor().equals("") ? Integer.valueOf(reg.getCampo("ID_K55").getValor()) : null;
			ccm.setIdK55(idK55);
			Integer idJ050 = reg.getCampo("ID_J050").getValor() != null && !reg.getCampo("ID_J050").getValor().equals("") ? Integer.valueOf(reg.getCampo("ID_J050").getValor()) : null;
			ccm.setIdJ050(idJ050);
			// Any non-zero SELECIONADA value marks the account as selected.
			boolean b = Integer.valueOf(reg.getCampo("SELECIONADA").getValor()) != 0 ? true : false;
			ccm.setSelecionada(b);
			
			ccm.setParcialmenteSelecionada(false);
			ccm.setExpandida(true);
			
			contas.add(ccm);
		}
		
		hierarquia.fechar();

		IIteradorRegistro contasFechadas = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.OBTER_CONTAS_FECHADAS.name(), filtroPesquisaContas);
		// Placeholders that carry only the tree id. The contains check below relies on
		// ContaContabilMapeamento.equals to match them against the full accounts.
		List<ContaContabilMapeamento> contasParaNaoExpandir = new ArrayList<>();
		for (Registro c : contasFechadas) {
			atual++;
			ContaContabilMapeamento contaParaNaoExpandir = new ContaContabilMapeamento();
			contaParaNaoExpandir.setIdArvore(Integer.valueOf(c.getCampo("ID").getValor()));
			contasParaNaoExpandir.add(contaParaNaoExpandir);
		}
		contasFechadas.fechar();
		
		for (ContaContabilMapeamento c : contas) {
			if (contasParaNaoExpandir.contains(c))
				c.setExpandida(false);
		}
		
		return contas;
	}
	
	
	/**
	 * Breadth-first scan of the whole tree, returning the first node with the same code and
	 * matching cost centre. A null cost centre matches only null. The cost centre makes the same
	 * analytic account under different cost centres into separate nodes. Each call visits up to
	 * every node.
	 */
	private DefaultMutableTreeNode nodoExiste(DefaultMutableTreeNode raiz, ContaContabilMapeamento contaAPesquisar) {
		DefaultMutableTreeNode node = null;
		
		   Enumeration<DefaultMutableTreeNode> e = toDefaultMutableTreeNodeEnumeration(raiz.breadthFirstEnumeration());
		   boolean ccustoIgual = false;
		   while (e.hasMoreElements()) {
		    node = e.nextElement();
		    ContaContabilMapeamento contaArvore = (ContaContabilMapeamento) node.getUserObject();
		    
		    if (contaAPesquisar.getCodCentroCusto() != null) {
		    	ccustoIgual = contaArvore.getCodCentroCusto() != null ? contaAPesquisar.getCodCentroCusto().equals(contaArvore.getCodCentroCusto()) : false;
		    } else {
		    	ccustoIgual = contaArvore.getCodCentroCusto() == null ? true : false;
		    }
		    if (contaAPesquisar.getCodigo().equals(contaArvore.getCodigo()) && ccustoIgual) {
		    	return node;
		    }
		   }
		   
		   return null;
	}
		
	
	/**
	 * Returns the ancestors from the one just below the root down to the immediate parent,
	 * excluding the root and the account itself. Example: id 7 with parent 5, 5 with parent 2, and
	 * 2 with parent 1 selects 5, then 2, stops at parent 1, and returns [2, 5]. It returns an
	 * empty list when the parent is null or 0, which means the account is the root.
	 */
	public List<ContaContabilMapeamento> recuperarAscendentes(ContaContabilMapeamento conta) {
		List<ContaContabilMapeamento> contas = new ArrayList<ContaContabilMapeamento>();
		
		Integer idContaPai = conta.getIdPaiArvore();
		
		if (idContaPai == null || idContaPai == CODIGO_PAI_CONTA_RAIZ) {
			return contas;
		}
		
		ContaContabilMapeamento contaCorrente = conta;
		while ((idContaPai != null) && (idContaPai != CODIGO_CONTA_RAIZ)) {
			contaCorrente = selecionarConta(idContaPai);
			contas.add(contaCorrente);
			idContaPai = contaCorrente.getIdPaiArvore();
		}

		Collections.reverse(contas);
		return contas;
	}

	/**
	 * Reads one temporary-table row by tree id and period. Persistence errors are passed to
	 * TratadorExcecao instead of being thrown.
	 */
	public ContaContabilMapeamento selecionarConta (Integer idConta) {
		IIteradorRegistro registros = null;
		Registro reg = null;
		
		ArrayList<ParametroCampoValor> params = new ArrayList<ParametroCampoValor>();
		params.add(new ParametroCampoValor("ID", idConta.toString()));
		params.add( new ParametroCampoValor("PER_APUR", perApur));

		
		try {
			registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.OBTER_CONTA_J050_TEMP.name(), params);
			reg = registros.proximo();
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia eap) {
			TratadorExcecao.getSingleton().tratarExcecao(eap);
		}
		return registroToContaContabil(reg);
	}
	
	
	/**
	 * Returns the menor_id value of OBTER_MENOR_ID_CONTA_IRMA for the given parent id, own id and
	 * period. recuperarDescendentes uses it as the upper id bound for a subtree.
	 */
	private String selecionarMenorIdContaIrma(Integer idPai, Integer id) {
		IIteradorRegistro registros = null;
		Registro reg = null;
		
		ArrayList<ParametroCampoValor> params = new ArrayList<ParametroCampoValor>();
		params.add(new ParametroCampoValor("ID_PAI", idPai.toString()));
		params.add(new ParametroCampoValor("ID", id.toString()));
		params.add( new ParametroCampoValor("PER_APUR", perApur));
		
		try {
			registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.OBTER_MENOR_ID_CONTA_IRMA.name(), params);
			reg = registros.proximo();
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia eap) {
			TratadorExcecao.getSingleton().tratarExcecao(eap);
		}
		return reg.getCampo("menor_id").getValor();
	}
	
	
	/**
	 * Looks for an upper id bound through the menor_id query: first among the account's siblings,
	 * then among its ancestors' siblings, climbing one level per pass. When a bound is found, it
	 * returns the rows with ids between the account and that bound. When none is found before
	 * reaching the root, it returns every row after the account's id. This relies on a subtree's
	 * ids lying below the next sibling's id.
	 */
	public List<ContaContabilMapeamento> recuperarDescendentes(ContaContabilMapeamento conta) {
		List<ContaContabilMapeamento> contas = new ArrayList<ContaContabilMapeamento>();
		Integer idContaPai = conta.getIdPaiArvore();
		ContaContabilMapeamento contaAtual = conta;
		
		boolean achouIrma = false;
		
		while (idContaPai != null && idContaPai != CODIGO_PAI_CONTA_RAIZ) {
			String menorIdIrmao = selecionarMenorIdContaIrma(contaAtual.getIdPaiArvore(), contaAtual.getIdArvore());
			if (menorIdIrmao != null && !menorIdIrmao.isEmpty()) {
				contas = selecionarFilhas(conta.getIdArvore(), Integer.valueOf(menorIdIrmao));
				achouIrma=true;
				break;
			}
			// Stops climbing once the current account hangs directly under the root, since there
			// is no higher level to search.
			if (idContaPai == CODIGO_CONTA_RAIZ) {
				break;
			}
			contaAtual = selecionarConta(contaAtual.getIdPaiArvore());
			idContaPai = contaAtual.getIdPaiArvore();
		}
		
		if (!achouIrma) {
			contas = selecionarFilhas(conta.getIdArvore(), null);
		}
		
		return contas;
	}
	
	/**
	 * The upper bound is passed as a ready-made condition fragment, for example " AND id < 12" for
	 * bound 12. It is an empty string when there is no upper bound. The lower bound and the period
	 * go as ordinary parameters.
	 */
	private List<ContaContabilMapeamento> selecionarFilhas(Integer idContaInferior, Integer idContaSuperior) {
		IIteradorRegistro registros = null;
		ArrayList<ParametroCampoValor> params = new ArrayList<>();
		params.add(new ParametroCampoValor("ID_INFERIOR", idContaInferior.toString()));
		
		String idSuperiorParam = "";
		if (idContaSuperior != null) {
			idSuperiorParam = " AND id < " + idContaSuperior.toString();
		}
		params.add(new ParametroCampoValor("ID_SUPERIOR", idSuperiorParam));
		params.add( new ParametroCampoValor("PER_APUR", perApur));

		List<ContaContabilMapeamento> contasFilhas = new ArrayList<ContaContabilMapeamento>();
		try {
			registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.OBTER_CONTAS_FILHAS.name(), params);
			for (Registro registro: registros) {
				contasFilhas.add(registroToContaContabil(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia eap) {
			TratadorExcecao.getSingleton().tratarExcecao(eap);
		}
		return contasFilhas;
	}
	
	/**
	 * Maps temporary-table columns to an account. Any selecionada value other than "0" counts as
	 * selected. id_k55 and id_j050 are set only when the column exists and is non-empty; otherwise
	 * they keep the defaults of a new ContaContabilMapeamento.
	 */
	public ContaContabilMapeamento registroToContaContabil(Registro registro) {
		ContaContabilMapeamento c = new ContaContabilMapeamento();
		c.setIdArvore(Integer.valueOf(registro.getCampo("id_arvore").getValor()));
		c.setIdPaiArvore(Integer.valueOf(registro.getCampo("id_arvore_pai").getValor()));
		c.setCodigo(registro.getCampo("cod_cta").getValor());
		c.setCodCentroCusto(registro.getCampo("cod_ccus").getValor());
		c.setTipoConta(registro.getCampo("ind_cta").getValor());
		c.setSaldoFinal(registro.getCampo("sld_final").getBigDecimal(2));
		c.setIndDCSaldoFinal(registro.getCampo("ind_dc_sld_final").getValor());
		c.setSaldoMapeado(registro.getCampo("sld_mapeado").getBigDecimal(2));
		c.setIndDCSaldoMapeado(registro.getCampo("ind_dc_sld_mapeado").getValor());
		c.setSaldoDisponivel(registro.getCampo("sld_disponivel").getBigDecimal(2));
		c.setIndDCSaldoDisponivel(registro.getCampo("ind_dc_sld_disponivel").getValor());
		c.setSelecionada(!registro.getCampo("selecionada").getValor().equals("0"));
		if (registro.getCampo("id_k55") != null && registro.getCampo("id_k55").getValor() != null && !registro.getCampo("id_k55").getValor().isEmpty())
			c.setIdK55(Integer.valueOf(registro.getCampo("id_k55").getValor()));
		if (registro.getCampo("id_j050") != null && registro.getCampo("id_j050").getValor() != null && !registro.getCampo("id_j050").getValor().isEmpty())
			c.setIdJ050(Integer.valueOf(registro.getCampo("id_j050").getValor()));
		return c;
	}
}
