/*
 * Hands out the estrutura008 report DAOs on top of the V7 factory. Each getter asks the inherited
 * embedded-database facade for an instance of one concrete V8 DAO class, casts it to that class
 * and returns it through its interface. The class declares no fields of its own, so callers
 * construct it once with a facade and may call the getters in any order. The two overridden
 * getters swap the plan-of-accounts and DRE DAOs for their V8 subclasses. Code that holds this
 * object as a V7 factory therefore gets the V8 queries without any change on its side.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao;

import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoDre;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoPlanoDeContas;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura007.dao.FabricaDAORelatoriosV7;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.impls.DAOAssinantesEscrituracaoV8;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.impls.DAOAssinantesTermoSubstituicaoV8;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.impls.DAOAuditoresIndependentesV8;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.impls.DAODadosIdentificacaoECDV8;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.impls.DAODreV8;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.impls.DAOEmpresasConsolidadasV8;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.impls.DAOPlanoContasConsolidadoV8;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.impls.DAOPlanoDeContasV8;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.impls.DAOSaldoContasConsolidadasV8;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoAssinantesEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoAssinantesTermoSubstituicao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoAuditoresIndependentes;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoDadosIdentificacaoECD;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoEmpresasConsolidadas;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoPlanoDeContasConsolidado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoSaldoContasConsolidadas;

public class FabricaDAORelatoriosV8 extends FabricaDAORelatoriosV7 {

	/**
	 * The facade is only forwarded to the V7 constructor. The getters below use the inherited
	 * fachadaBDEmbutido field, which this class never assigns itself.
	 */
	public FabricaDAORelatoriosV8(BDEmbutidoFachada fachadaBanco) {
		super(fachadaBanco);
	}

	/**
	 * Overrides the parent getter, so a caller typed against FabricaDAORelatoriosV7 receives the
	 * V8 plan-of-accounts DAO with its own I051 query.
	 */
	@Override
	public IDaoPlanoDeContas getDaoPlanoDeContas() {
		// The facade receives the Class object, and its result is cast to the concrete DAO class.
		// If the facade returned any other type, ClassCastException would be thrown here rather
		// than later at a use site.
		return (DAOPlanoDeContasV8) this.fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAOPlanoDeContasV8.class);
	}

	/**
	 * Same substitution for the DRE: DAODreV8 limits its row count to one parent record each time
	 * getDre_J150 is called.
	 */
	@Override
	public IDaoDre getDaoDre() {
		return (DAODreV8) this.fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAODreV8.class);
	}

	public IDaoDadosIdentificacaoECD getDaoDadosIdentificacaoECD() {
		return (DAODadosIdentificacaoECDV8) this.fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAODadosIdentificacaoECDV8.class);
	}
	
	public IDaoEmpresasConsolidadas getDaoEmpresasConsolidadas() {
		return (DAOEmpresasConsolidadasV8) this.fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAOEmpresasConsolidadasV8.class);
	}
	
	public IDaoPlanoDeContasConsolidado getDaoPlanoContasConsolidado(){
		return (DAOPlanoContasConsolidadoV8) this.fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAOPlanoContasConsolidadoV8.class);
	}
	
	public IDaoSaldoContasConsolidadas getDaoSaldoContasConsolidadas(){
		return (DAOSaldoContasConsolidadasV8) this.fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAOSaldoContasConsolidadasV8.class);
	}
	
	/**
	 * The signatory and auditor DAOs (J930, J932, J935) take no arguments, and each runs its
	 * single query with no parameter provider.
	 */
	public IDaoAssinantesEscrituracao getDaoAssinantesEscrituracao(){
		return (DAOAssinantesEscrituracaoV8) this.fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAOAssinantesEscrituracaoV8.class);
	}
	
	public IDaoAssinantesTermoSubstituicao getDaoAssinantesTermoSubstituicao(){
		return (DAOAssinantesTermoSubstituicaoV8) this.fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAOAssinantesTermoSubstituicaoV8.class);
	}
	
	public IDaoAuditoresIndependentes getDaoAuditoresIndependentes(){
		return (DAOAuditoresIndependentesV8) this.fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAOAuditoresIndependentesV8.class);
	}
}
